/*
 * Shows the shared DeployerModel in an editable table inside a frame with a single Deploy button,
 * and a click on that button hands control back to the deployer that built the frame. Checkbox
 * edits go straight into the model, so the deployer reads them without the frame passing anything
 * on.
 */
package melvefen.deployer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

class MelveFenDeployerDialog extends JFrame implements ActionListener {

    DeployerModel deployerModel;
    private JTable table;
    private JButton deployButton;
    MelveFenLauncherDeployer deployer;

    MelveFenDeployerDialog(MelveFenLauncherDeployer yourDeployer, DeployerModel model) {

        deployer = yourDeployer;
        deployerModel = model;

        setupComponents();

        setSize(new Dimension(800, 500));

    }

    private void setupComponents() {

        table = new JTable(deployerModel);

        JPanel holder = new JPanel(new BorderLayout());
        holder.setPreferredSize(new Dimension(400, 300));

        holder.add(new JScrollPane(table), java.awt.BorderLayout.CENTER);

        getContentPane().add(holder, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        deployButton = new JButton("Deploy...");
        deployButton.addActionListener(this);
        buttons.add(deployButton);

        getContentPane().add(buttons, BorderLayout.SOUTH);

    }

    public void actionPerformed(ActionEvent e) {

        // Only the Deploy button registers this listener, and the check keeps any other source
        // from starting a deployment.
        if (e.getSource() == deployButton) {

            deployer.doDeploy();

        }

    }

}
