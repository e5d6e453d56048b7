package it.syribex.sogei.ici.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test: work on the event thread, the fields of a panel, the
 * windows and modal dialogs it opens.
 */
final class Gui {

    private Gui() {
    }

    /**
     * Runs the call on the event thread, waits for it to finish, then rethrows any Exception on
     * the test thread. Errors such as AssertionError are not caught here, so invokeAndWait reports
     * them wrapped in InvocationTargetException. This must not be called from the event thread
     * itself.
     */
    static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    static void run(Runnable r) throws Exception {
        edt(() -> {
            r.run();
            return null;
        });
    }

    /** Opens the main window as MainFrame.main builds it. */
    static MainFrame frame() throws Exception {
        return edt(() -> {
            MainFrame f = new MainFrame();
            f.setVisible(true);
            return f;
        });
    }

    /**
     * getDeclaredField only sees fields declared by the owner's own class, not by its
     * superclasses. A wrong static type at the caller fails there with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static InputPanel panel(MainFrame f) throws Exception {
        return field(f, "inputPanel");
    }

    static AbstractButton button(Object owner, String name) throws Exception {
        return field(owner, name);
    }

    /** Presses a button whose action opens no modal window. */
    static void press(AbstractButton b) throws Exception {
        // doClick runs inside invokeAndWait. If the action opens a modal dialog, this call blocks
        // until the dialog closes, and the test hangs.
        run(b::doClick);
    }

    /** Presses a button that opens a message box, returns its message and closes it. */
    static String pressForMessage(AbstractButton b) throws Exception {
        return messageAfter(b::doClick);
    }

    /** Runs an action that opens a message box, returns its message and closes it. */
    static String messageAfter(Runnable action) throws Exception {
        // The action is queued rather than awaited, so the modal box it opens cannot block the
        // test thread.
        SwingUtilities.invokeLater(action);
        Window w = window(win -> find(win, JOptionPane.class, p -> true) != null);
        String message = edt(() -> String.valueOf(find(w, JOptionPane.class, p -> true).getMessage()));
        // Disposing the box ends its modal loop, which lets the queued action return.
        run(w::dispose);
        return message;
    }

    /** Selects the first item of a combo whose text is the given one. */
    static void choose(JComboBox<?> combo, String text) throws Exception {
        run(() -> {
            for (int i = 0; i < combo.getItemCount(); i++) {
                // Items are matched by their String.valueOf text. A null item reads as "null".
                if (String.valueOf(combo.getItemAt(i)).equals(text)) {
                    combo.setSelectedIndex(i);
                    return;
                }
            }
            // This is thrown on the event thread, so the caller sees it wrapped by invokeAndWait.
            throw new AssertionError("no item " + text);
        });
    }

    static List<String> items(JComboBox<?> combo) throws Exception {
        return edt(() -> {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++) {
                list.add(String.valueOf(combo.getItemAt(i)));
            }
            return list;
        });
    }

    /** Waits up to ten seconds for a showing window that matches. */
    static Window window(Predicate<Window> match) throws Exception {
        // The window is polled 200 times, 50 ms apart, which gives 10 seconds. Each poll reads
        // Swing state on the event thread. The isShowing check skips windows that earlier tests
        // disposed, because they can still appear in Window.getWindows.
        for (int i = 0; i < 200; i++) {
            Window found = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && match.test(w)) {
                        return w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("window not shown");
    }

    /**
     * This is a depth-first search that returns the first match in component order, testing a
     * child before its descendants. It does not switch to the event thread itself.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && match.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the home card, fills the fornitura step but the semestre, with a valid codice fiscale. */
    static void compila(InputPanel panel, String tributo, String fornitore, String anno) throws Exception {
        // Avanti is pressed first to leave the home card for the fornitura card. The semestre is
        // left to the caller because its combo is disabled before 2009.
        press(button(panel, "btnAvanti"));
        choose(field(panel, "cboTipoFornitura"), tributo);
        choose(field(panel, "cboFornitore"), fornitore);
        JTextField cf = field(panel, "txtCodiceFiscale");
        run(() -> cf.setText("RSSMRA80A01H501U"));
        // Ordinario needs no protocollo number, unlike Sostitutivo.
        choose(field(panel, "cboTipoInvio"), "Ordinario");
        choose(field(panel, "cboAnnoRiferimento"), anno);
    }

    /** Closes every window the test left open. */
    static void closeAll() throws Exception {
        // Every window is disposed, hidden or not, so a leftover modal or frame cannot match the
        // next test's window lookups.
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
