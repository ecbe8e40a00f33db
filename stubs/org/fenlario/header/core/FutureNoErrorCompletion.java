/* Stand-in helper of the stand-in services (no first-commit line uses it): a NoErrorCompletion its caller waits on; inTurn runs a hook of each extension, one after another. */
package org.fenlario.header.core;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

public class FutureNoErrorCompletion extends NoErrorCompletion {
    private final CompletableFuture<Void> future = new CompletableFuture<>();

    @Override
    public void done() {
        future.complete(null);
    }

    /** calls hook for each extension and waits until it is done before the next */
    public static <T> void inTurn(List<T> extensions, BiConsumer<T, NoErrorCompletion> hook) {
        for (T ext : extensions) {
            FutureNoErrorCompletion c = new FutureNoErrorCompletion();
            hook.accept(ext, c);
            c.future.join();
        }
    }
}
