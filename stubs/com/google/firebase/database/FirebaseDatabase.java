// Stand-in for Firebase Realtime Database (not served here): a JSON tree kept in this process,
// seeded at first use from stubs/resources/database.json. Writes change the tree at once and
// reach the listeners whose data they change; like the real SDK, listeners are called on the
// main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseDatabase {

    private static final String TAG = "FirebaseDatabase";
    private static final String SEED = "stubs/database.json";

    private static FirebaseDatabase instance;
    private static Object instanceOwner;

    private final Object lock = new Object();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object root;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    /**
     * One database for each running application, as the real SDK keeps one for each process; a
     * new application (a new process, or a new test under Robolectric) starts again from the seed.
     */
    public static synchronized FirebaseDatabase getInstance() {
        // Unlike the real getInstance, which throws when no default FirebaseApp has been
        // initialized, this needs no FirebaseApp. The instance is keyed only on the current
        // Application, and that lookup gives null outside a running app, so all such calls share
        // one tree.
        Object owner = currentApplication();
        if (instance == null || instanceOwner != owner) {
            instance = new FirebaseDatabase(Nodes.node(readSeed()));
            instanceOwner = owner;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    void register(Registration registration) {
        synchronized (lock) {
            registrations.add(registration);
            Object current = Nodes.get(root, registration.path);
            if (registration.valueListener != null) {
                post(registration, () -> registration.valueListener.onDataChange(snapshot(registration.path, current)));
            } else {
                raise(registration, null, current);
            }
        }
    }

    void unregister(List<String> path, Object listener) {
        synchronized (lock) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration registration = it.next();
                if (registration.path.equals(path)
                        && (registration.valueListener == listener || registration.childListener == listener)) {
                    registration.active = false;
                    it.remove();
                }
            }
        }
    }

    void write(List<String> path, Object value) {
        Object node = Nodes.node(value);
        synchronized (lock) {
            Object before = root;
            root = Nodes.set(root, path, 0, node);
            for (Registration registration : new ArrayList<>(registrations)) {
                if (related(registration.path, path)) {
                    raise(registration, Nodes.get(before, registration.path), Nodes.get(root, registration.path));
                }
            }
        }
    }

    /** Posts the events that the change from before to after at the registration's path gives. */
    private void raise(Registration registration, Object before, Object after) {
        List<String> path = registration.path;
        if (registration.valueListener != null) {
            if (!Objects.equals(before, after)) {
                post(registration, () -> registration.valueListener.onDataChange(snapshot(path, after)));
            }
            return;
        }
        ChildEventListener listener = registration.childListener;
        List<String> oldKeys = Nodes.childKeys(before);
        List<String> newKeys = Nodes.childKeys(after);
        // In the real SDK's order: removed, added, moved, changed.
        for (String key : oldKeys) {
            if (!newKeys.contains(key)) {
                DataSnapshot removed = snapshot(child(path, key), Nodes.get(before, Collections.singletonList(key)));
                post(registration, () -> listener.onChildRemoved(removed));
            }
        }
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < newKeys.size(); i++) {
                String key = newKeys.get(i);
                String previous = i == 0 ? null : newKeys.get(i - 1);
                Object oldChild = Nodes.get(before, Collections.singletonList(key));
                Object newChild = Nodes.get(after, Collections.singletonList(key));
                DataSnapshot snapshot = snapshot(child(path, key), newChild);
                if (pass == 0 && oldChild == null) {
                    post(registration, () -> listener.onChildAdded(snapshot, previous));
                } else if (pass == 1 && oldChild != null
                        && !Objects.equals(Nodes.priority(oldChild), Nodes.priority(newChild))) {
                    post(registration, () -> listener.onChildMoved(snapshot, previous));
                } else if (pass == 2 && oldChild != null && !oldChild.equals(newChild)) {
                    post(registration, () -> listener.onChildChanged(snapshot, previous));
                }
            }
        }
    }

    private void post(Registration registration, Runnable event) {
        mainHandler.post(() -> {
            synchronized (lock) {
                if (!registration.active) {
                    return;
                }
                if (registration.once) {
                    registration.active = false;
                    registrations.remove(registration);
                }
            }
            event.run();
        });
    }

    private DataSnapshot snapshot(List<String> path, Object node) {
        return new DataSnapshot(new DatabaseReference(this, path), node);
    }

    private static List<String> child(List<String> path, String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return childPath;
    }

    /** A write at one path changes the data at another when either path holds the other. */
    private static boolean related(List<String> a, List<String> b) {
        int common = Math.min(a.size(), b.size());
        return a.subList(0, common).equals(b.subList(0, common));
    }

    private static Object readSeed() {
        InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            Log.w(TAG, SEED + " is not on the class path: the database starts empty");
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new DatabaseException("Could not read " + SEED + ": " + e.getMessage());
        }
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static final class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        boolean active = true;

        Registration(List<String> path, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }
    }
}
