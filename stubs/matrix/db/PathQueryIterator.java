// Stand-in for ENOVIA's matrix.db.PathQueryIterator: walks the found path records.
package matrix.db;

import java.util.Iterator;
import java.util.Map;

public class PathQueryIterator extends RecordIterator
{
    PathQueryIterator(Iterator<Map<String, String>> records) {
        super(records);
    }

    public PathWithSelect next() {
        return new PathWithSelect(_records.next());
    }
}
