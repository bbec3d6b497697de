// Stand-in for what ENOVIA's matrix.db query iterators share: they walk the found records in file order.
package matrix.db;

import java.util.Iterator;
import java.util.Map;

abstract class RecordIterator
{
    protected final Iterator<Map<String, String>> _records;

    RecordIterator(Iterator<Map<String, String>> records) {
        _records = records;
    }

    public boolean hasNext() {
        return _records.hasNext();
    }

    public void close() {}
}
