/*
 * Checks the material-connection cleaning program against small plain-text databases. run writes
 * the given lines to a temporary database file, builds a Context from it and calls mxMain with
 * -outputfile, which must return 0. Each test then inspects the output script and, where needed,
 * the Context's transaction state.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class VPLMMaterialCleanConnexionsTest
{
    @TempDir
    Path _dir;

    // Runs the JPO on a database of those lines, as exec prog does
    private Context run(String database, Path output) throws Exception {
        // Every call writes test.db in the same per-test folder, so a second run overwrites the
        // first database.
        Path file = _dir.resolve("test.db");
        Files.writeString(file, database);
        Context context = new Context(file.toString());
        // The Context is returned so a caller can check the transaction state after the run.
        assertEquals(0, new VPLMMaterialCleanConnexions_mxJPO().mxMain(context, new String[] {"-outputfile", output.toString()}));
        return context;
    }

    @Test
    public void writesOneDeleteForTheConnectionWhoseFirstTargetIsGone() throws Exception {
        Path output = _dir.resolve("out.mql");
        // MC1's first id P1 is a Part and MC2's R1 a VPMInstance rel, but MC3's first id GONE
        // matches no record. So only MC3 is expected to be deleted, and GONE in second place, as
        // with MC1, is not enough.
        run("bus type=CATMatConnection physicalid=MC1\n"
            + "bus type=CATMatConnection physicalid=MC2\n"
            + "bus type=CATMatConnection physicalid=MC3\n"
            + "path type=SemanticRelation owner.physicalid=MC1 attribute[LastPIDAndRole]=P1|GONE\n"
            + "path type=SemanticRelation owner.physicalid=MC2 attribute[LastPIDAndRole]=R1\n"
            + "path type=SemanticRelation owner.physicalid=MC3 attribute[LastPIDAndRole]=GONE|P1\n"
            + "bus type=Part physicalid=P1\n"
            + "rel type=VPMInstance physicalid=R1\n", output);
        List<String> lines = Files.readAllLines(output);
        // The exact text, trailing "; " included, is compared, after keeping only the delete bus
        // lines.
        assertEquals(List.of("delete bus MC3; "),
            lines.stream().filter(l -> l.startsWith("delete bus")).collect(Collectors.toList()));
        assertTrue(lines.contains("commit transaction"));
    }

    @Test
    public void writesNoFileWhenNothingIsBroken() throws Exception {
        // No material connection at all: the transaction is aborted
        Path output = _dir.resolve("none.mql");
        Context context = run("bus type=Part physicalid=P1\n", output);
        // False means the run left no transaction open.
        assertFalse(context.isTransactionActive());
        assertFalse(Files.exists(output));

        // Connections that are all sound
        run("bus type=CATMatConnection physicalid=MC1\n"
            + "path type=SemanticRelation owner.physicalid=MC1 attribute[LastPIDAndRole]=P1\n"
            + "bus type=Part physicalid=P1\n", output);
        // The first run wrote no file at this path, so its absence here comes from the second run
        // alone.
        assertFalse(Files.exists(output));
    }
}
