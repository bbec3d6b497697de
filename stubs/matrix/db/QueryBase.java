// Stand-in for what ENOVIA's matrix.db queries share: the type, vault and where expression.
package matrix.db;

import java.util.Iterator;
import java.util.Map;

abstract class QueryBase
{
    private final String _kind;
    protected String _type = "*";
    private String _where = null;

    QueryBase(String kind) {
        _kind = kind;
    }

    // There is one vault: the pattern is taken and not matched
    public void setVaultPattern(String pattern) {}

    public void setWhereExpression(String where) {
        _where = where;
    }

    public void close(Context context) {}

    Iterator<Map<String, String>> records(Context context) {
        return context.find(_kind, _type, _where).iterator();
    }
}
