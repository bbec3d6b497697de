// Stand-in for ENOVIA's matrix.db.PathWithSelect: one path record of the database.
package matrix.db;

import java.util.Map;

public class PathWithSelect extends RecordWithSelect
{
    PathWithSelect(Map<String, String> record) {
        super(record);
    }
}
