package SelteVio;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Mix matrix of the E2 and E3: a table of cross points with a row per mix output and a column per
 * input, and per output a mute, a polarity and a volume control, plus a peak bar on the E3. Edits
 * only send requests through UDPComm; the table and the controls change when the unit's answers
 * come back through the listeners at the end of this class.
 */
public class MixMatrix extends JPanel
{
    public static final double VOLUME_MIN = -100.0;
    public static final double VOLUME_MAX = 15.0;
    /**
     * Bytes before the first row of a GM reply: the command letters, the comma and one spare byte.
     */
    public static final int GM_HEADER_LEN = 4;
    private static final int ROW_HEIGHT = 24;
    private static final int TABLE_TOP = 50;
    private static final int CONTROLS_X = 740;

    private UDPComm m_udpComm = null;
    private DuganUI m_duganUI = null;
    private int nMixes = 0;
    private int nInputs = 0;
    private double crossPoint[][] = new double[UDPComm.MAX_N_MIXES][UDPComm.N_CHANNELS_16];
    private boolean mixerMute[] = new boolean[UDPComm.MAX_N_MIXES];
    private boolean mixerPolarity[] = new boolean[UDPComm.MAX_N_MIXES];
    private double mixerVolume[] = new double[UDPComm.MAX_N_MIXES];
    /**
     * The output whose volume field is being typed in, or -1.
     */
    private int editingVolume = -1;
    private java.text.NumberFormat decimalFormat;

    private JLabel m_title;
    private JTable m_crossPoints;
    private AbstractTableModel m_crossPointModel;
    private JScrollPane m_tableFrame;
    private RowHeaderListModel m_rowHeaderModel;
    private JList m_rowHeader;
    private JLabel m_controlsLabel;
    private JToggleButton m_mute[] = new JToggleButton[UDPComm.MAX_N_MIXES];
    private JToggleButton m_polarity[] = new JToggleButton[UDPComm.MAX_N_MIXES];
    private JTextField m_volume[] = new JTextField[UDPComm.MAX_N_MIXES];
    private JProgressBar m_peak[] = new JProgressBar[UDPComm.MAX_N_MIXES];
    private JButton m_reset;
    private JButton m_close;

    public MixMatrix()
    {
        initComponents();

        // Same choice as Channel: the parser follows the decimal mark String.format writes.
        if (String.format("%.1f", 1.5).contains(","))
            decimalFormat = java.text.NumberFormat.getInstance(java.util.Locale.FRANCE);
        else
            decimalFormat = java.text.NumberFormat.getInstance(java.util.Locale.US);

        // Hidden until the master panel's "mix bus" button asks DuganUI to show it.
        setVisible(false);
    }

    private void initComponents()
    {
        setBackground(new Color(38, 38, 38));
        setLayout(null);

        m_title = new JLabel("Mix Matrix");
        m_title.setFont(new java.awt.Font("Tahoma", 1, 18));
        m_title.setForeground(new Color(204, 204, 204));
        add(m_title);
        m_title.setBounds(10, 10, 400, 24);

        // Cells are edited as numbers; setValueAt only sends the request, clamped as the volume
        // is, so the cell keeps showing the unit's value until its answer arrives.
        m_crossPointModel = new AbstractTableModel()
        {
            public int getRowCount()
            {
                return nMixes;
            }

            public int getColumnCount()
            {
                return nInputs;
            }

            @Override
            public String getColumnName(int column)
            {
                return String.format("in %d", column + 1);
            }

            @Override
            public Class getColumnClass(int column)
            {
                return Double.class;
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                return m_udpComm != null;
            }

            public Object getValueAt(int row, int column)
            {
                return crossPoint[row][column];
            }

            @Override
            public void setValueAt(Object value, int row, int column)
            {
                if (m_udpComm == null || value == null)
                    return;
                try
                {
                    m_udpComm.setMixerValue(column, row, Math.max(VOLUME_MIN, Math.min(VOLUME_MAX, (Double) value)));
                }
                catch (IOException ex)
                {
                    Logger.getLogger(MixMatrix.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        m_crossPoints = new JTable(m_crossPointModel);
        m_crossPoints.setRowHeight(ROW_HEIGHT);
        m_crossPoints.setDefaultRenderer(Double.class, new CellRenderer());
        m_crossPoints.getTableHeader().setReorderingAllowed(false);
        m_crossPoints.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        m_rowHeaderModel = new RowHeaderListModel();
        m_rowHeader = new JList(m_rowHeaderModel);
        m_rowHeader.setFixedCellWidth(80);
        m_rowHeader.setFixedCellHeight(ROW_HEIGHT);
        m_rowHeader.setCellRenderer(new RowHeaderRenderer(m_crossPoints));

        m_tableFrame = new JScrollPane(m_crossPoints);
        m_tableFrame.setRowHeaderView(m_rowHeader);
        add(m_tableFrame);
        m_tableFrame.setBounds(10, TABLE_TOP, CONTROLS_X - 20, ROW_HEIGHT * (UDPComm.MAX_N_MIXES + 1) + 4);

        m_controlsLabel = new JLabel("mute      polarity      volume        peak");
        m_controlsLabel.setForeground(new Color(204, 204, 204));
        add(m_controlsLabel);
        m_controlsLabel.setBounds(CONTROLS_X, TABLE_TOP, 280, ROW_HEIGHT);

        // One row of controls per possible output, level with the table rows. The action command
        // carries the output index.
        for (int i = 0; i < UDPComm.MAX_N_MIXES; i++)
        {
            int y = TABLE_TOP + ROW_HEIGHT * (i + 1);
            m_mute[i] = new JToggleButton("mute");
            m_mute[i].setActionCommand(String.format("%d", i));
            m_mute[i].setMargin(new java.awt.Insets(0, 0, 0, 0));
            m_mute[i].addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    m_muteActionPerformed(evt);
                }
            });
            add(m_mute[i]);
            m_mute[i].setBounds(CONTROLS_X, y, 55, ROW_HEIGHT - 2);

            m_polarity[i] = new JToggleButton("invert");
            m_polarity[i].setActionCommand(String.format("%d", i));
            m_polarity[i].setMargin(new java.awt.Insets(0, 0, 0, 0));
            m_polarity[i].addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    m_polarityActionPerformed(evt);
                }
            });
            add(m_polarity[i]);
            m_polarity[i].setBounds(CONTROLS_X + 60, y, 55, ROW_HEIGHT - 2);

            m_volume[i] = new JTextField();
            m_volume[i].setName(String.format("%d", i));
            m_volume[i].setHorizontalAlignment(JTextField.CENTER);
            m_volume[i].addKeyListener(new java.awt.event.KeyAdapter()
            {
                @Override
                public void keyReleased(java.awt.event.KeyEvent evt)
                {
                    m_volumeKeyReleased(evt);
                }
            });
            add(m_volume[i]);
            m_volume[i].setBounds(CONTROLS_X + 120, y, 60, ROW_HEIGHT - 2);

            m_peak[i] = new JProgressBar(0, 120);
            m_peak[i].setForeground(new Color(51, 255, 0));
            m_peak[i].setBackground(new Color(85, 85, 85));
            add(m_peak[i]);
            m_peak[i].setBounds(CONTROLS_X + 185, y + 4, 80, ROW_HEIGHT - 10);
        }

        m_reset = new JButton("reset");
        m_reset.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                m_resetActionPerformed(evt);
            }
        });
        add(m_reset);
        m_reset.setBounds(10, getPanelHeight() - 40, 90, 28);

        m_close = new JButton("close");
        m_close.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                m_closeActionPerformed(evt);
            }
        });
        add(m_close);
        m_close.setBounds(110, getPanelHeight() - 40, 90, 28);

        ShowMixes();
    }

    public void setDuganUI(DuganUI duganUI)
    {
        m_duganUI = duganUI;
    }

    /**
     * Room for the title, the table with MAX_N_MIXES rows and the buttons below it.
     */
    public int getPanelHeight()
    {
        return TABLE_TOP + ROW_HEIGHT * (UDPComm.MAX_N_MIXES + 1) + 70;
    }

    /**
     * Binds the panel to a unit of model E2 or E3, or detaches it with null. The listeners come
     * off the old UDPComm first, so only the bound unit updates the panel.
     */
    public void setUDPComm(UDPComm udpComm)
    {
        if (m_udpComm != null)
        {
            m_udpComm.removePropertyChangeListener("mixerParams", UDPMixerParamsListener);
            m_udpComm.removePropertyChangeListener("mixerCrossPoint", UDPCrossPointListener);
            m_udpComm.removePropertyChangeListener("mixerMute", UDPMixerMuteListener);
            m_udpComm.removePropertyChangeListener("mixerPolarity", UDPMixerPolarityListener);
            m_udpComm.removePropertyChangeListener("mixerVolume", UDPMixerVolumeListener);
            m_udpComm.removePropertyChangeListener("mixPeaks", UDPMixPeaksListener);
        }
        m_udpComm = udpComm;
        if (udpComm == null)
        {
            nMixes = 0;
            nInputs = 0;
            ShowMixes();
            return;
        }

        m_udpComm.addPropertyChangeListener("mixerParams", UDPMixerParamsListener);
        m_udpComm.addPropertyChangeListener("mixerCrossPoint", UDPCrossPointListener);
        m_udpComm.addPropertyChangeListener("mixerMute", UDPMixerMuteListener);
        m_udpComm.addPropertyChangeListener("mixerPolarity", UDPMixerPolarityListener);
        m_udpComm.addPropertyChangeListener("mixerVolume", UDPMixerVolumeListener);
        m_udpComm.addPropertyChangeListener("mixPeaks", UDPMixPeaksListener);

        m_title.setText("Mix Matrix - " + m_udpComm.getUnitName());
        nMixes = (m_udpComm.getDeviceType() == UDPComm.DevType.MODEL_E3) ? UDPComm.E3_N_MIXES : UDPComm.E2_N_MIXES;
        nInputs = m_udpComm.getNChannels();
        ShowMixes();
    }

    /**
     * Sizes the table and the row header to nMixes by nInputs, shows the controls of the outputs
     * that exist, and redraws them from the stored values, all but a volume being typed. Peak
     * bars exist only on the E3.
     */
    private void ShowMixes()
    {
        // A structure change closes an open cell editor, so it is fired only for a new size.
        if (m_rowHeaderModel.getSize() != nMixes || m_crossPoints.getColumnCount() != nInputs)
            m_crossPointModel.fireTableStructureChanged();
        else
            m_crossPointModel.fireTableDataChanged();
        // The list model fires nothing when resized, so a new one is handed to the list.
        m_rowHeaderModel = new RowHeaderListModel();
        m_rowHeaderModel.setSize(nMixes);
        m_rowHeader.setModel(m_rowHeaderModel);
        boolean hasPeaks = (m_udpComm != null) && (m_udpComm.getDeviceType() == UDPComm.DevType.MODEL_E3);
        for (int i = 0; i < UDPComm.MAX_N_MIXES; i++)
        {
            m_mute[i].setVisible(i < nMixes);
            m_polarity[i].setVisible(i < nMixes);
            m_volume[i].setVisible(i < nMixes);
            m_peak[i].setVisible(hasPeaks && i < nMixes);
            m_mute[i].setSelected(mixerMute[i]);
            m_polarity[i].setSelected(mixerPolarity[i]);
            if (i != editingVolume)
                m_volume[i].setText(String.format("%.1f", mixerVolume[i]));
        }
    }

    /**
     * Reads a signed 16-bit little-endian value in hundredths of a dB.
     */
    private static double ReadCentiDB(byte[] data, int offset)
    {
        return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)) / 100.0;
    }

    private void m_muteActionPerformed(ActionEvent evt)
    {
        int mix = Integer.parseInt(evt.getActionCommand());
        // The button shows the unit's state; the answer to the request moves it.
        m_mute[mix].setSelected(mixerMute[mix]);
        if (m_udpComm == null)
            return;
        try
        {
            m_udpComm.setMixerMute(mix, !mixerMute[mix]);
        }
        catch (IOException ex)
        {
            Logger.getLogger(MixMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void m_polarityActionPerformed(ActionEvent evt)
    {
        int mix = Integer.parseInt(evt.getActionCommand());
        m_polarity[mix].setSelected(mixerPolarity[mix]);
        if (m_udpComm == null)
            return;
        try
        {
            m_udpComm.setMixerPolarity(mix, !mixerPolarity[mix]);
        }
        catch (IOException ex)
        {
            Logger.getLogger(MixMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Enter sends the typed volume, clamped to VOLUME_MIN..VOLUME_MAX, and puts the last reported
     * value back until the answer arrives. Escape restores it. Other keys mark the field red and
     * keep configuration reads out of it.
     */
    private void m_volumeKeyReleased(KeyEvent evt)
    {
        JTextField tf = (JTextField) evt.getComponent();
        int mix = Integer.parseInt(tf.getName());
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            double volume;
            try
            {
                volume = decimalFormat.parse(tf.getText()).doubleValue();
            }
            catch (ParseException ex)
            {
                volume = mixerVolume[mix];
            }
            volume = Math.max(VOLUME_MIN, Math.min(VOLUME_MAX, volume));
            if (volume != mixerVolume[mix] && m_udpComm != null)
            {
                try
                {
                    m_udpComm.setMixerVolume(mix, volume);
                }
                catch (IOException ex)
                {
                    Logger.getLogger(MixMatrix.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            tf.setText(String.format("%.1f", mixerVolume[mix]));
            tf.setForeground(Color.black);
            editingVolume = -1;
        }
        else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            tf.setText(String.format("%.1f", mixerVolume[mix]));
            tf.setForeground(Color.black);
            editingVolume = -1;
        }
        else
        {
            tf.setForeground(Color.red);
            editingVolume = mix;
        }
    }

    private void m_resetActionPerformed(ActionEvent evt)
    {
        if (m_udpComm == null)
            return;
        try
        {
            m_udpComm.ResetMixer();
            m_udpComm.GetMixer();
        }
        catch (IOException ex)
        {
            Logger.getLogger(MixMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void m_closeActionPerformed(ActionEvent evt)
    {
        setVisible(false);
        if (m_duganUI != null)
            m_duganUI.ShowAllPanels(true);
    }

    /**
     * The GM reply, whole receive buffer as UDPComm got it. After GM_HEADER_LEN bytes come nMixes
     * rows of E3_MIXER_ROW_LEN (48) bytes, one per mix output: bytes 0..31 hold the 16 cross
     * points, input i at 2 * i; bytes 32..33 the output volume; byte 34 the mute (non-zero is
     * muted); byte 35 the polarity (non-zero is inverted); bytes 36..47 are unused. Cross points
     * and volume are signed 16-bit little-endian values in hundredths of a dB, so 0xFB50 is -12.00
     * dB. The input count is re-read, since GM follows the GP that sets it.
     */
    PropertyChangeListener UDPMixerParamsListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            byte[] data = (byte[]) evt.getNewValue();
            nInputs = m_udpComm.getNChannels();
            for (int mix = 0; mix < nMixes; mix++)
            {
                int row = GM_HEADER_LEN + mix * UDPComm.E3_MIXER_ROW_LEN;
                if (row + UDPComm.E3_MIXER_ROW_LEN > data.length)
                    break;
                for (int input = 0; input < UDPComm.N_CHANNELS_16; input++)
                    crossPoint[mix][input] = ReadCentiDB(data, row + 2 * input);
                mixerVolume[mix] = ReadCentiDB(data, row + 32);
                mixerMute[mix] = data[row + 34] != 0;
                mixerPolarity[mix] = data[row + 35] != 0;
            }
            // The table is resized on the event thread, where it is painted.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    ShowMixes();
                }
            });
        }
    };

    /**
     * The index packs input and output as 256 * input + output, both 0-based.
     */
    PropertyChangeListener UDPCrossPointListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            int index = ((IndexedPropertyChangeEvent) evt).getIndex();
            int input = index / 256;
            int mix = index % 256;
            if (input < 0 || input >= UDPComm.N_CHANNELS_16 || mix >= UDPComm.MAX_N_MIXES)
                return;
            crossPoint[mix][input] = (Double) evt.getNewValue();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (mix < nMixes && input < nInputs)
                        m_crossPointModel.fireTableCellUpdated(mix, input);
                }
            });
        }
    };

    PropertyChangeListener UDPMixerMuteListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            int mix = ((IndexedPropertyChangeEvent) evt).getIndex();
            if (mix < 0 || mix >= UDPComm.MAX_N_MIXES)
                return;
            mixerMute[mix] = (Boolean) evt.getNewValue();
            m_mute[mix].setSelected(mixerMute[mix]);
        }
    };

    PropertyChangeListener UDPMixerPolarityListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            int mix = ((IndexedPropertyChangeEvent) evt).getIndex();
            if (mix < 0 || mix >= UDPComm.MAX_N_MIXES)
                return;
            mixerPolarity[mix] = (Boolean) evt.getNewValue();
            m_polarity[mix].setSelected(mixerPolarity[mix]);
        }
    };

    PropertyChangeListener UDPMixerVolumeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            int mix = ((IndexedPropertyChangeEvent) evt).getIndex();
            if (mix < 0 || mix >= UDPComm.MAX_N_MIXES)
                return;
            mixerVolume[mix] = (Double) evt.getNewValue();
            m_volume[mix].setText(String.format("%.1f", mixerVolume[mix]));
        }
    };

    /**
     * The index is the offset of the E3's 6 mix peak bytes in the buffer passed as the new value.
     * A peak byte is 0 at full scale and grows as the level falls; above 120 the bar is empty.
     */
    PropertyChangeListener UDPMixPeaksListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            int offset = ((IndexedPropertyChangeEvent) evt).getIndex();
            byte[] data = (byte[]) evt.getNewValue();
            for (int mix = 0; mix < UDPComm.E3_N_MIXES; mix++)
            {
                int level = data[offset + mix] & 0xFF;
                m_peak[mix].setValue(level > 120 ? 0 : 120 - level);
            }
        }
    };
}
