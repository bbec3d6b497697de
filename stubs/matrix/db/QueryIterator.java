// Stand-in for ENOVIA's matrix.db.QueryIterator: walks the found bus records.
package matrix.db;

import java.util.Iterator;
import java.util.Map;

public class QueryIterator extends RecordIterator
{
    QueryIterator(Iterator<Map<String, String>> records) {
        super(records);
    }

    public BusinessObjectWithSelect next() {
        return new BusinessObjectWithSelect(_records.next());
    }
}
