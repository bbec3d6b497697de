// Stand-in for ENOVIA's matrix.db.Context: holds a plain-text database read from a file.
package matrix.db;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Context
{
    // Records by kind (bus, rel, path), each a map of select to value
    private Map<String, List<Map<String, String>>> _records = new HashMap<>();
    private boolean _transactionActive = false;

    /**
     * Reads the database: one record a line, its kind then select=value pairs
     */
    public Context(String databaseFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(databaseFile))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].length() == 0) continue;
            Map<String, String> record = new HashMap<>();
            for (int i = 1; i < words.length; i++) {
                int eq = words[i].indexOf('=');
                record.put(words[i].substring(0, eq), words[i].substring(eq + 1));
            }
            _records.computeIfAbsent(words[0], k -> new ArrayList<>()).add(record);
        }
    }

    public void resetRole(String role) {}

    public void resetContext(String user, String password, String vault, String application) {}

    public boolean isTransactionActive() {
        return _transactionActive;
    }

    /**
     * The update flag is ignored here; the real Context starts a read-only transaction when it is
     * false.
     */
    public void start(boolean update) {
        _transactionActive = true;
    }

    public void abort() {
        _transactionActive = false;
    }

    /**
     * Records of that kind, in file order, whose type matches ("*" matches every type)
     * and, where a where expression is given, whose select left of "==" equals the quoted value right of it
     */
    List<Map<String, String>> find(String kind, String type, String where) {
        String select = null;
        String value = null;
        if (where != null) {
            int eq = where.indexOf("==");
            select = where.substring(0, eq).trim();
            value = where.substring(eq + 2).trim();
            value = value.substring(1, value.length() - 1);
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : _records.getOrDefault(kind, List.of())) {
            if (!"*".equals(type) && !type.equals(record.get("type"))) continue;
            if (select != null && !value.equals(record.get(select))) continue;
            found.add(record);
        }
        return found;
    }
}
