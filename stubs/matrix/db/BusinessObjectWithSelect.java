// Stand-in for ENOVIA's matrix.db.BusinessObjectWithSelect: one bus record of the database.
package matrix.db;

import java.util.Map;

public class BusinessObjectWithSelect extends RecordWithSelect
{
    BusinessObjectWithSelect(Map<String, String> record) {
        super(record);
    }
}
