package SelteVio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Master panel for the unit. It edits the unit name, the system presets, override and mute, the
 * meter mode and three per-channel automix settings, and sends each change through m_udpComm.
 */
public class SmallMaster extends javax.swing.JPanel {

    private Image bgImage;

    /**
     * Loads an icon relative to Channel's package. Returns null when the resource is missing. A
     * width or height of 0 keeps the native size; otherwise both are forced, so the aspect ratio
     * can change.
     */
    protected static ImageIcon CreateImageIcon(String path, int width, int height, String desc) {
        URL imgURL = Channel.class.getResource(path);
        if (imgURL != null) {
            ImageIcon icon = new ImageIcon(imgURL);

            if ((width == 0) || (height == 0)) {
                return icon;
            } else {
                return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
            }
        } else {
            return null;
        }
    }

    private UDPComm m_udpComm = null;
    private boolean digitalAudio = false;

    private UDPComm.DevType devType;
    private String unitName = "";
    /**
     * Bit masks with one bit per button: 0x01, 0x02 and 0x04.
     */
    private int bOverride;
    private int bMute;

    private PropertyChangeSupport propertyChangeSupport
            = new PropertyChangeSupport(this);

    private boolean editingName = false;

    private JPopupMenu m_clockSrcMenu;
    private JPopupMenu m_linkGroupMenu;
    private Channel.BarMode barMode = Channel.BarMode.BAR_AUTOMIX_GAIN;

    /**
     * Indexed by channel 0 to 2 and used as the last known values. Edits are compared against them
     * and reverted to them.
     */
    private double[] musicThreshold;
    private double[] autoMixDepth;
    private double[] nomGainLimit;

    /**
     * Holds the channel index (0 to 2) whose field has unsent typing, or -1 when no field is being
     * edited.
     */
    private int editingNomGainLimit = -1;
    private int editingMusicThreshold = -1;
    private int editingAutoMixDepth = -1;

    private NumberFormat decimalFormat;

    private JTextField m_autoMixDepthATF;
    private JTextField m_autoMixDepthBTF;
    private JTextField m_autoMixDepthCTF;
    private JPanel m_clockPanel;
    private JButton m_clockSource;
    private JButton m_linkGroupBT;
    private JPanel m_linkGroupView;
    private JButton m_meterSelect;
    private JTextField m_musicThresholdATF;
    private JTextField m_musicThresholdBTF;
    private JTextField m_musicThresholdCTF;
    private JTextField m_nomGainLimitATF;
    private JTextField m_nomGainLimitBTF;
    private JTextField m_nomGainLimitCTF;
    private JTextField m_unitName;

    /**
     * @param g
     */
    @Override
    public void paintComponent(Graphics g) {
        // Paint the default background first, then stretch the image over the whole panel at its
        // current size.
        super.paintComponent(g);

        if (bgImage != null) {
            g.drawImage(this.bgImage, 0, 0, this.getWidth(), this.getHeight(), this);
        }
    }

    private void m_presetMousePressed(java.awt.event.MouseEvent evt) {
    }

    private void m_presetMouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                // Each preset button sends its own bit (1, 2 or 4) and then 0, so the preset value
                // returns to 0 after every press.
                m_udpComm.setSystemPreset(1);
                m_udpComm.setSystemPreset(0);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_unitNameFocusLost(java.awt.event.FocusEvent evt) {
        // Sends only a changed name. The local unitName is not updated here, so the typed text
        // stays visible when connected.
        if (!unitName.equals(m_unitName.getText())) {
            if (m_udpComm != null) {
                try {
                    m_udpComm.setUnitName(m_unitName.getText());
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                // Without a connection, the typed name is discarded and the last known name is
                // shown again.
                m_unitName.setText(unitName);
            }
        }
        editingName = false;
        // Yellow is the idle colour. Red marks a name that has been typed but not sent.
        m_unitName.setForeground(new Color(255, 255, 51));
    }

    /**
     * Enter commits as in focus loss, and Escape restores the last known name. Any other key,
     * including navigation keys, marks the name as being edited.
     */
    private void m_unitNameKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!unitName.equals(m_unitName.getText())) {
                if (m_udpComm != null) {
                    try {
                        m_udpComm.setUnitName(m_unitName.getText());
                    } catch (IOException ex) {
                        Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    m_unitName.setText(unitName);
                }
            }
            m_unitName.setForeground(new Color(255, 255, 51));
            editingName = false;
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            m_unitName.setText(unitName);
            m_unitName.setForeground(new Color(255, 255, 51));
            editingName = false;
        } else {
            m_unitName.setForeground(Color.red);
            editingName = true;
        }
    }

    private void m_factoryDefaultActionPerformed(java.awt.event.ActionEvent evt) {
        int result;

        // Without a connection, the confirmation dialog is never shown.
        if (m_udpComm == null) {
            return;
        }

        result = JOptionPane.showConfirmDialog(this, "Proceed to reset unit to factory defaults?", "Unit Reset Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (result == JOptionPane.YES_OPTION) {
            // Checked again after the modal dialog returns.
            if (m_udpComm != null) {
                try {
                    m_udpComm.FactoryPreset();
                    m_udpComm.GetCurrent();
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    private void m_meterSelectActionPerformed(java.awt.event.ActionEvent evt) {
        Channel.BarMode oldMode = barMode;

        // cycle gain -> input -> output -> gain
        switch (barMode) {
            case BAR_AUTOMIX_GAIN:
                barMode = Channel.BarMode.BAR_INPUT_LEVEL;
                m_meterSelect.setForeground(new Color(255, 255, 0));
                m_meterSelect.setText("input");
                break;
            case BAR_INPUT_LEVEL:
                barMode = Channel.BarMode.BAR_OUTPUT_LEVEL;
                m_meterSelect.setForeground(new Color(0, 255, 204));
                m_meterSelect.setText("output");
                break;
            case BAR_OUTPUT_LEVEL:
                barMode = Channel.BarMode.BAR_AUTOMIX_GAIN;
                m_meterSelect.setForeground(new Color(51, 255, 0));
                m_meterSelect.setText("gain");
                break;
            default:
                break;
        }
        // Fired before the device is told. If the mode was not one of the three cases, old and new
        // are equal and PropertyChangeSupport sends no event.
        propertyChangeSupport.firePropertyChange("MeterMode", oldMode, barMode);
        if (m_udpComm != null) {
            // The mode changes locally and listeners are notified even when there is no
            // connection.
            m_udpComm.SetBarMode(barMode);
        }
    }

    private void m_audioSelectMouseClicked(java.awt.event.MouseEvent evt) {
        // Only MODEL_E can switch audio from here. The request is the opposite of the cached
        // digitalAudio flag.
        if (devType != UDPComm.DevType.MODEL_E) {
            JOptionPane.showMessageDialog(null, "Please change the setting at the back of the unit.");
        } else if (m_udpComm != null) {
            try {
                m_udpComm.setAdatAudio(!digitalAudio);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_clockSourceActionPerformed(java.awt.event.ActionEvent evt) {
        m_clockSrcMenu.show(m_clockPanel, m_clockSource.getX(), m_clockSource.getY());
    }

    private void m_cardModeMouseClicked(java.awt.event.MouseEvent evt) {
        JOptionPane.showMessageDialog(null, "Please change the setting on the card.");
    }

    private void m_preset1MousePressed(java.awt.event.MouseEvent evt) {
    }

    private void m_preset1MouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemPreset(2);
                m_udpComm.setSystemPreset(0);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_preset2MousePressed(java.awt.event.MouseEvent evt) {
    }

    private void m_preset2MouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemPreset(4);
                m_udpComm.setSystemPreset(0);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_overrideMouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                // This flips only bit 0x01 of the cached mask and sends the whole mask. For
                // example, 0x04 ^ 0x01 = 0x05, so the other bits are sent again as they were
                // cached.
                m_udpComm.setSystemOverride(bOverride ^ 0x01);
                // Override changes fire UpdateConfig, and the mute toggles do not. The event is
                // skipped if the send throws.
                propertyChangeSupport.firePropertyChange("UpdateConfig", false, true);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_muteMouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                // Same toggle as override, applied to the mute mask, with no UpdateConfig event.
                m_udpComm.setSystemMute(bMute ^ 0x01);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_override1MouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemOverride(bOverride ^ 0x02);
                propertyChangeSupport.firePropertyChange("UpdateConfig", false, true);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_mute1MouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemMute(bMute ^ 0x02);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_override2MouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemOverride(bOverride ^ 0x04);
                propertyChangeSupport.firePropertyChange("UpdateConfig", false, true);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_mute2MouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemMute(bMute ^ 0x04);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void m_linkGroupBTActionPerformed(java.awt.event.ActionEvent evt) {
        m_linkGroupMenu.show(m_linkGroupView, m_linkGroupBT.getX(), m_linkGroupBT.getY());
    }

    private void m_masterMouseClicked(java.awt.event.MouseEvent evt) {
        JOptionPane.showMessageDialog(null, "Please change the setting at the back of the unit.");
    }

    private void m_headroomMouseClicked(java.awt.event.MouseEvent evt) {
        JOptionPane.showMessageDialog(null, "Please change the setting at the back of the unit.");
    }

    /**
     * Commits a nominal gain limit when its field loses focus. Events from components other than
     * the three fields are ignored.
     */
    private void NomGainLimitFocusLost(java.awt.event.FocusEvent evt) {
        JTextField tf = (JTextField) evt.getComponent();
        int channel;
        double value;

        // Field A maps to channel 0, B to 1 and C to 2.
        if (tf == m_nomGainLimitATF) {
            channel = 0;
        } else if (tf == m_nomGainLimitBTF) {
            channel = 1;
        } else if (tf == m_nomGainLimitCTF) {
            channel = 2;
        } else {
            return;
        }

        try {
            // NumberFormat.parse reads only a leading number, so "12abc" gives 12. Text with no
            // leading number falls back to the last known value.
            value = decimalFormat.parse(tf.getText()).doubleValue();
        } catch (ParseException ex) {
            Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            value = nomGainLimit[channel];
        }

        // Clamped to the range 1.0 to 32.0. For example, "40" becomes 32.0 and "0.5" becomes 1.0.
        value = value < 1.0 ? 1.0 : value;
        value = value > 32.0 ? 32.0 : value;
        // The field always shows the clamped value with one decimal.
        tf.setText(String.format("%.1f", value));
        // Exact double comparison against the last known value. An unchanged value is not resent,
        // and the array itself is not updated here.
        if (value != nomGainLimit[channel]) {
            if (m_udpComm != null) {
                try {
                    m_udpComm.setNomGainLimit(channel, value);
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                // Without a connection, the edit is dropped and the last known value is shown
                // again.
                tf.setText(String.format("%.1f", nomGainLimit[channel]));
            }
        }
        tf.setForeground(Color.black);
        editingNomGainLimit = -1;
    }


    /**
     * Enter runs the same commit as focus loss and Escape restores the last known value. Any other
     * key turns the field red and records the channel as being edited.
     */
    private void NomGainLimitKeyReleased(java.awt.event.KeyEvent evt) {
        JTextField tf = (JTextField) evt.getComponent();
        int channel;
        double value;

        if (tf == m_nomGainLimitATF) {
            channel = 0;
        } else if (tf == m_nomGainLimitBTF) {
            channel = 1;
        } else if (tf == m_nomGainLimitCTF) {
            channel = 2;
        } else {
            return;
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                value = decimalFormat.parse(tf.getText()).doubleValue();
            } catch (ParseException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                value = nomGainLimit[channel];
            }

            value = value < 1.0 ? 1.0 : value;
            value = value > 32.0 ? 32.0 : value;
            tf.setText(String.format("%.1f", value));
            if (value != nomGainLimit[channel]) {
                if (m_udpComm != null) {
                    try {
                        m_udpComm.setNomGainLimit(channel, value);
                    } catch (IOException ex) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    tf.setText(String.format("%.1f", nomGainLimit[channel]));
                }
            }
            tf.setForeground(Color.black);
            editingNomGainLimit = -1;
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape sends nothing.
            tf.setText(String.format("%.1f", nomGainLimit[channel]));
            tf.setForeground(Color.black);
            editingNomGainLimit = -1;
        } else {
            // Every other key lands here, including keys that do not change the text.
            tf.setForeground(Color.red);
            editingNomGainLimit = channel;
        }
    }


    private void MusicThresholdFocusLost(java.awt.event.FocusEvent evt) {
        JTextField tf = (JTextField) evt.getComponent();
        int channel;
        double value;

        if (tf == m_musicThresholdATF) {
            channel = 0;
        } else if (tf == m_musicThresholdBTF) {
            channel = 1;
        } else if (tf == m_musicThresholdCTF) {
            channel = 2;
        } else {
            return;
        }

        try {
            value = decimalFormat.parse(tf.getText()).doubleValue();
        } catch (ParseException ex) {
            Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            value = musicThreshold[channel];
        }

        // Music threshold is clamped to the range -100.0 to 15.0. For example, "20" becomes 15.0.
        value = value < -100.0 ? -100.0 : value;
        value = value > 15.0 ? 15.0 : value;
        tf.setText(String.format("%.1f", value));
        if (value != musicThreshold[channel]) {
            if (m_udpComm != null) {
                try {
                    m_udpComm.setMusicThreshold(channel, value);
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                tf.setText(String.format("%.1f", musicThreshold[channel]));
            }
        }
        tf.setForeground(Color.black);
        editingMusicThreshold = -1;
    }


    /**
     * Same Enter, Escape and other-key handling as NomGainLimitKeyReleased, with the music
     * threshold range.
     */
    private void MusicThresholdKeyReleased(java.awt.event.KeyEvent evt) {
        JTextField tf = (JTextField) evt.getComponent();
        int channel;
        double value;

        if (tf == m_musicThresholdATF) {
            channel = 0;
        } else if (tf == m_musicThresholdBTF) {
            channel = 1;
        } else if (tf == m_musicThresholdCTF) {
            channel = 2;
        } else {
            return;
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                value = decimalFormat.parse(tf.getText()).doubleValue();
            } catch (ParseException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                value = musicThreshold[channel];
            }

            value = value < -100.0 ? -100.0 : value;
            value = value > 15.0 ? 15.0 : value;
            tf.setText(String.format("%.1f", value));
            if (value != musicThreshold[channel]) {
                if (m_udpComm != null) {
                    try {
                        m_udpComm.setMusicThreshold(channel, value);
                    } catch (IOException ex) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    tf.setText(String.format("%.1f", musicThreshold[channel]));
                }
            }
            tf.setForeground(Color.black);
            editingMusicThreshold = -1;
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            tf.setText(String.format("%.1f", musicThreshold[channel]));
            tf.setForeground(Color.black);
            editingMusicThreshold = -1;
        } else {
            tf.setForeground(Color.red);
            editingMusicThreshold = channel;
        }
    }


    /**
     * Commits an automix depth on focus loss, using the same parse, clamp, send or revert steps as
     * the gain limit.
     */
    private void AutoMixDepthFocusLost(java.awt.event.FocusEvent evt) {
        JTextField tf = (JTextField) evt.getComponent();
        int channel;
        double value;

        if (tf == m_autoMixDepthATF) {
            channel = 0;
        } else if (tf == m_autoMixDepthBTF) {
            channel = 1;
        } else if (tf == m_autoMixDepthCTF) {
            channel = 2;
        } else {
            return;
        }

        try {
            value = decimalFormat.parse(tf.getText()).doubleValue();
        } catch (ParseException ex) {
            Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            value = autoMixDepth[channel];
        }

        // Depth is clamped to the range -60.0 to 0.0, so a positive entry such as "5" becomes 0.0.
        value = value < -60.0 ? -60.0 : value;
        value = value > 0.0 ? 0.0 : value;
        tf.setText(String.format("%.1f", value));
        if (value != autoMixDepth[channel]) {
            if (m_udpComm != null) {
                try {
                    m_udpComm.setAutoMixDepth(channel, value);
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                tf.setText(String.format("%.1f", autoMixDepth[channel]));
            }
        }
        tf.setForeground(Color.black);
        editingAutoMixDepth = -1;
    }


}
