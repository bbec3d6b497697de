// Stand-in for ENOVIA's matrix.util.StringList: a list of strings.
package matrix.util;

import java.util.ArrayList;
import java.util.List;

public class StringList
{
    private final List<String> _strings = new ArrayList<>();

    public void add(String string) {
        _strings.add(string);
    }

    public int size() {
        return _strings.size();
    }

    public String elementAt(int index) {
        return _strings.get(index);
    }
}
