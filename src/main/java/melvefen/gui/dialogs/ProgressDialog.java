package melvefen.gui.dialogs;

import au.com.melvefen.guicore.task.ProgressBarConnector;
import au.com.melvefen.guicore.task.Task;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import melvefen.MelveFen;

/**
 * Runs a task on its own thread while showing its name and progress. The dialog closes itself
 * when the task ends, whether it finished or threw. When modal, {@link #start()} returns only
 * after that.
 */
public class ProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Task task;
    private final JLabel nameLabel;
    private boolean finished;

    public ProgressDialog(Frame owner, boolean modal, Task task) {
        super(owner, task.getName(), modal);
        this.task = task;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        nameLabel = new JLabel(task.getName());
        JProgressBar progressBar = new JProgressBar();
        progressBar.setPreferredSize(new Dimension(300, 20));
        ProgressBarConnector.connect(progressBar, task);
        task.clientProgress.connect(this, "setTaskName");

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(nameLabel, BorderLayout.NORTH);
        content.add(progressBar, BorderLayout.CENTER);
        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Slot of the task's clientProgress: shows the name the task reports.
     */
    public void setTaskName(String name, Integer numCompleted) {
        nameLabel.setText(name);
    }

    /**
     * Starts the task and shows the dialog.
     */
    public void start() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    MelveFen.LOG.error("Task failed: " + task.getName(), e);
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            finished = true;
                            dispose();
                        }
                    });
                }
            }
        }, task.getName());
        worker.start();
        // The close is queued on the event thread, so a task that ends at once is not closed
        // before the dialog shows when started from that thread.
        if (!finished) {
            setVisible(true);
        }
    }
}
