package com.alnotec.android.net;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the replacement server (stubs/server) for a test class, with a fresh store, as a program of
 * its own, on port 443 of the address that the hosts file given by surefire maps the app's host names to. It
 * runs in a JVM of its own because Robolectric puts Conscrypt first among this JVM's security
 * providers, and the JDK's TLS server then fails to set up its elliptic curves.
 */
public class StubServerRule extends ExternalResource {
    private static Process server;
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());

    /** The server's log so far (each SMS code it would send is written there). */
    public static List<String> log() {
        synchronized (LOG) { return new ArrayList<>(LOG); }
    }

    /** Takes the server down, as when the device loses its connection. */
    public void offline() {
        after();
    }

    /** Starts it again after {@link #offline()}, with a fresh store. */
    public void online() throws Exception {
        before();
    }

    @Override
    protected void before() throws Exception {
        synchronized (StubServerRule.class) {
            if (server != null) return;
            LOG.clear();
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            server = new ProcessBuilder(java, "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                    "-cp", System.getProperty("java.class.path"), "stubserver.StubServer").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()));
            for (String line; (line = log.readLine()) != null; ) {
                if (line.contains("serving")) break;
                if (line.contains("Exception")) throw new IllegalStateException("the replacement server did not start: " + line);
            }
            Thread drain = new Thread(() -> {
                try { for (String line; (line = log.readLine()) != null; ) LOG.add(line); } catch (Exception ignored) { }
            });
            drain.setDaemon(true);
            drain.start();
        }
    }

    @Override
    protected void after() {
        synchronized (StubServerRule.class) {
            server.destroy();
            try {
                server.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }
}
