package bolts;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the bolts extension executors: one background thread. */
public final class ExtExecutors {
    public static final Executor BACKGROUND_THREAD = Executors.newSingleThreadExecutor();

    private ExtExecutors() {
    }
}
