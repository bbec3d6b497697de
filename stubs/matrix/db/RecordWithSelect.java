// Stand-in for what ENOVIA's matrix.db results share: a found record's value for a select.
package matrix.db;

import java.util.Map;

abstract class RecordWithSelect
{
    private final Map<String, String> _record;

    RecordWithSelect(Map<String, String> record) {
        _record = record;
    }

    public String getSelectData(String select) {
        return _record.get(select);
    }
}
