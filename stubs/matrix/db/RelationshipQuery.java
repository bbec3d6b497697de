// Stand-in for ENOVIA's matrix.db.RelationshipQuery: searches the database's rel records.
package matrix.db;

import matrix.util.StringList;

public class RelationshipQuery extends QueryBase
{
    public RelationshipQuery() {
        super("rel");
    }

    public void setRelationshipType(String type) {
        _type = type;
    }

    public RelationshipQueryIterator getIterator(Context context, StringList selects, short pageSize) {
        return new RelationshipQueryIterator(records(context));
    }
}
