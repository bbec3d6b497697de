// Stand-in for ENOVIA's matrix.db.RelationshipQueryIterator: walks the found rel records.
package matrix.db;

import java.util.Iterator;
import java.util.Map;

public class RelationshipQueryIterator extends RecordIterator
{
    RelationshipQueryIterator(Iterator<Map<String, String>> records) {
        super(records);
    }
}
