package us.melvono.beko;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.StubServer;

/**
 * The host's part in tests and the start: the replacement servers on loopback, serving a copy of
 * stubs/data that a test may rewrite, and a main looper that runs until a condition holds.
 */
final class Host {
    static Path data;

    /**
     * Starts the servers once per JVM and points the app's two address settings at them; each call
     * lays the sample data anew and empties the app's singletons, which outlive an activity.
     */
    static synchronized void startServers() throws IOException {
        if (System.getProperty("beko.data") == null) {
            Path dir = Files.createTempDirectory("beko-data");
            StubServer server = new StubServer(dir.toFile());
            System.setProperty("beko.data", dir.toString());
            // Six records a page, so the sample catalogue needs all three pages the app asks for.
            System.setProperty("beko.media.url", server.mediaUrl(6));
            System.setProperty("beko.youtube.url", server.youTubeUrl());
        }
        data = Paths.get(System.getProperty("beko.data"));
        Path source = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        ReflectionHelpers.setStaticField(OnlineFileManager.class, "instance", null);
        ReflectionHelpers.setStaticField(VolleyQueue.class, "instance", null);
        ReflectionHelpers.setStaticField(PicassoCache.class, "sPicasso", null);
    }

    /**
     * Syncs the catalogue from the media replacement, serving the rows given in place of the sample
     * catalogue if there are any, and returns the loaded manager.
     */
    static OnlineFileManager sync(String... rows) throws Exception {
        if (rows.length > 0) {
            Files.write(data.resolve("catalogue.tsv"), Arrays.asList(rows));
        }
        OnlineFileManager manager = OnlineFileManager.getInstance(RuntimeEnvironment.getApplication());
        AtomicBoolean done = new AtomicBoolean();
        manager.callback = files -> done.set(true);
        manager.getFiles();
        idleUntil(done::get);
        return manager;
    }

    /**
     * Runs the main looper until the running sync's last request is done; its results reach the UI
     * thread before the request counts as finished.
     */
    static boolean idleUntilSynced() throws InterruptedException {
        OnlineFileManager manager = OnlineFileManager.getInstance(null);
        return idleUntil(() -> manager.httpAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * Runs the main looper until done holds, or about ten seconds pass. The clock moves with it, so
     * delayed messages, such as Picasso's batched deliveries, come due.
     */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
