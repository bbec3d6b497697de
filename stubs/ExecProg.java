// Stand-in for ENOVIA's MQL `exec prog VPLMMaterialCleanConnexions`: the host's part and no more.
// Usage: java -cp target/classes ExecProg DATABASE_FILE [JPO arguments...]
import java.util.Arrays;

import matrix.db.Context;

public class ExecProg
{
    public static void main(String[] args) throws Exception {
        Context context = new Context(args[0]);
        new VPLMMaterialCleanConnexions_mxJPO().mxMain(context, Arrays.copyOfRange(args, 1, args.length));
    }
}
