// Stand-in for ENOVIA's matrix.db.Query: searches the database's bus records.
package matrix.db;

import matrix.util.StringList;

public class Query extends QueryBase
{
    public Query() {
        super("bus");
    }

    public void open(Context context) {}

    public void setBusinessObjectType(String type) {
        _type = type;
    }

    public QueryIterator getIterator(Context context, StringList selects, short pageSize) {
        return new QueryIterator(records(context));
    }
}
