package SelteVio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Centres cell text; everything else comes from DefaultTableCellRenderer unchanged.
 */
class CellRenderer extends DefaultTableCellRenderer {
    public CellRenderer() {
        super();
        // center the text
        this.setHorizontalAlignment(SwingConstants.CENTER);
    }
    /**
     * Passes every argument straight to the inherited renderer and returns its component.
     */
    public Component getTabelCellRendererComponent(final JTable jtable, final Object obj, final boolean bln, final boolean bln0, final int i, final int i0) {
        return super.getTableCellRendererComponent(jtable, obj, bln, bln0, i, i0);
    }
}
