/*
 * Backs a Swing table with one row per IP address, built first from active terminals and then from
 * kitchen docket printers. Each row holds a deploy toggle and a set of applications to install.
 * setTerminals must run before setTpxs, because it creates the row list that setTpxs and findByIp
 * search and append to. Table edits write straight into the shared TerminalDeployment rows, which
 * getDeploys later hands to the deployer.
 */
package melvefen.deployer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.misc.application.Application;

class DeployerModel extends AbstractTableModel {

    /**
     * Columns 0 and 1 (name and IP) are read-only, and every column from this index on is a
     * checkbox.
     */
    private final int NON_EDITS = 2;
    private final String[] COLUMNS;
    /**
     * The order here fixes the checkbox column order, from Servermate at column 3 to
     * TouchPrepXPress at column 6.
     */
    private List<Application> deployables = new ArrayList<Application>();
    private List<TerminalDeployment> allTerminals;

    DeployerModel() {

        deployables.add(Application.Servermate);
        deployables.add(Application.Officemate);
        deployables.add(Application.Waitermate);
        deployables.add(Application.TouchPrepXPress);

        // Three fixed columns plus one per application, so seven columns for the four added above.
        COLUMNS = new String[3 + deployables.size()];
        COLUMNS[0] = "Name";
        COLUMNS[1] = "IP";
        COLUMNS[2] = "Deploy?";

        for (int i = 0; i < deployables.size(); i++) {
            COLUMNS[3 + i] = deployables.get(i).toString();
        }

    }

    List<TerminalDeployment> getDeploys() {

        // The view cannot be resized, but its rows stay mutable and are shared with the table.
        return Collections.unmodifiableList(allTerminals);

    }

    public void setTerminals(List<Terminal> terminals) {

        // Replaces all rows, so printer rows from an earlier setTpxs call are dropped and must be
        // added again.
        allTerminals = new ArrayList<TerminalDeployment>();

        for (Terminal terminal : terminals) {

            String ip = terminal.getIPAddress();
            // Terminals that share an IP merge into one row, so a ServerMate and a WaiterMate on
            // one IP give a single row holding Officemate, Servermate and Waitermate.
            TerminalDeployment deploy = findByIp(ip);
            if (deploy == null) {

                deploy = new TerminalDeployment(terminal.getIPAddress(), terminal.getLabel());

                // Every new terminal row starts with Officemate, and terminal types other than the
                // two below add nothing more.
                deploy.deploys.add(Application.Officemate);

                allTerminals.add(deploy);

            }

            String type = terminal.getTerminalType();

            if ("ServerMate".equals(type)) {

                deploy.deploys.add(Application.Servermate);

            } else if ("WaiterMate".equals(type)) {

                deploy.deploys.add(Application.Waitermate);

            }

        }

    }

    /**
     * A linear scan with exact string matching that returns null when no row has the IP; ip must
     * be non-null.
     */
    private TerminalDeployment findByIp(String ip) {

        for (TerminalDeployment deploy : allTerminals) {

            if (ip.equals(deploy.ip)) {
                return deploy;
            }

        }
        return null;

    }

    public void setTpxs(List<KTSDocketPrinter> printers) {

        for (KTSDocketPrinter printer : printers) {

            String ip = printer.getIpAddress();

            TerminalDeployment deploy = findByIp(ip);

            // A printer on an IP with no terminal gets its own row, without Officemate.
            if (deploy == null) {

                deploy = new TerminalDeployment(ip, printer.getLabel());

                allTerminals.add(deploy);

            }

            deploy.deploys.add(Application.TouchPrepXPress);

        }

    }

    @Override
    public int getRowCount() {
        return allTerminals.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int index) {
        return COLUMNS[index];
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

        TerminalDeployment deploy = allTerminals.get(row);

        if (col >= NON_EDITS) {

            // The deploy column ignores value and flips the current flag.
            if (col == 2) {

                deploy.willDeploy = !deploy.willDeploy;

            } else {

                // Maps a column to an application by subtracting the two read-only columns and the
                // deploy column, so column 4 gives index 4 - 2 - 1 = 1, which is Officemate.
                Application app = deployables.get(col - NON_EDITS - 1);

                Boolean booleanValue = (Boolean) value;
                if (booleanValue) {

                    deploy.deploys.add(app);

                } else {

                    deploy.deploys.remove(app);

                }

            }

        }

        fireTableCellUpdated(row, col);

    }

    @Override
    public Class<?> getColumnClass(int index) {

        // Columns 2 and up report Boolean, so JTable renders and edits them as checkboxes.
        if (index >= NON_EDITS) {

            return Boolean.class;

        } else {

            return super.getColumnClass(index);

        }

    }

    @Override
    public boolean isCellEditable(int row, int col) {

        return (col >= NON_EDITS);

    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        TerminalDeployment deploy = allTerminals.get(rowIndex);

        if (columnIndex == 0) {

            return deploy.name;

        } else if (columnIndex == 1) {

            return deploy.ip;

        } else if (columnIndex == 2) {

            return deploy.willDeploy;

        } else {

            // Uses the same column mapping as setValueAt and returns true when the row's set holds
            // that application.
            return deploy.deploys.contains(deployables.get(columnIndex - NON_EDITS - 1));

        }

    }

}
