package SelteVio;
import java.awt.Point;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;

/**
 * Master panel for three inputs (A, B, C) and three groups. Each listener field updates the
 * controls from one device property.
 */
public class SmallMaster extends JPanel {
    public enum MasterBargraphType {
        BARGRAPH_GAIN_LIMITING,
        BARGRAPH_SPEECH_REFERENCE,
        BARGRAPH_MUSIC_REFERENCE
    }

    /**
     * Chooses which peak listener drives the three bargraphs; the others return early.
     */
    private MasterBargraphType bargraphType;
    private static final String[] clockSrcNames = new String[] {"ADAT", "Automatic", "Word Clock", "DARS", "AES Inputs 1-2", "AES Inputs 3-4", "AES Inputs 5-6", "AES Inputs 7-8", "Music Sys Thresh 1-2", "Music Sys Thresh 3", "Internal"};
    /**
     * Maps a clock-source number from the device to a position in clockSrcNames and in
     * m_clockSrcItems. For example, device source 0 maps to 1 ("Automatic"), 1 maps to 10
     * ("Internal") and 2 maps to 0 ("ADAT"). Every lookup by device number must go through this
     * table.
     */
    private static final int[] clockSrcRevIndex = new int[] {1, 10, 0, 3, 2, 4, 5, 6, 7, 8, 9};

    private ImageIcon offLEDIcon;
    private ImageIcon greenLEDIcon;
    private ImageIcon redLEDIcon;

    private boolean digitalAudio = false;

    private UDPComm.DevType devType;

    private int linkGroup;
    private boolean bCardMode = false;
    /**
     * Stays -1 until the first clock-source event, so lock events before then leave the "auto"
     * text alone.
     */
    private int m_currentClockSrc = -1;

    private JRadioButtonMenuItem[] m_clockSrcItems;
    private JRadioButtonMenuItem[] m_linkGroupItems;
    private double[] musicThreshold;
    private double[] autoMixDepth;
    private double[] nomGainLimit;

    private int[] ngLevelTable;
    private int[] refLevelTable;

    private int[] ngLevel;
    private int[] mrefLevel;
    private int[] arefLevel;

    private int[] ngBarLevel;
    private int[] arefBarLevel;

    /**
     * -1 means no field is being edited; otherwise the value is the index of the input whose field
     * has focus.
     */
    private int editingNomGainLimit = -1;
    private int editingMusicThreshold = -1;
    private int editingAutoMixDepth = -1;

    private JTextField m_autoMixDepthATF;
    private JTextField m_autoMixDepthBTF;
    private JTextField m_autoMixDepthCTF;
    private JProgressBarInverted m_bargraphA;
    private JProgressBarInverted m_bargraphB;
    private JProgressBarInverted m_bargraphC;
    private JButton m_clockSource;
    private JLabel m_grp1Label;
    private JLabel m_grp2Label;
    private JLabel m_grp3Label;
    private JButton m_linkGroupBT;
    private JPanel m_linkGroupView;
    private JLabel m_lockLED;
    private JLabel m_mixerLabel;
    private JTextField m_musicThresholdATF;
    private JTextField m_musicThresholdBTF;
    private JTextField m_musicThresholdCTF;
    private JButton m_mute;
    private JButton m_mute1;
    private JButton m_mute2;
    private JButton m_nChannelSel;
    private JTextField m_nomGainLimitATF;
    private JTextField m_nomGainLimitBTF;
    private JTextField m_nomGainLimitCTF;
    private ImagePanel m_nomView;
    private JButton m_override;
    private JButton m_override1;
    private JButton m_override2;
    private JButton m_preset;
    private JButton m_preset1;
    private JButton m_preset2;

    private JButton m_showMixer;
    private JButton m_showNOM;
    private JLabel m_speechLEDA;
    private JLabel m_speechLEDB;
    private JLabel m_speechLEDC;

    PropertyChangeListener UDPSystemPresetListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            int value = (int)evt.getNewValue();
            boolean presetStatus = (value & 1) != 0;

            // Bits 0, 1 and 2 carry the preset state of groups 1, 2 and 3.
            m_preset.setSelected((value & 1) != 0);
            m_preset1.setSelected((value & 2) != 0);
            m_preset2.setSelected((value & 4) != 0);
        }
    };

    PropertyChangeListener UDPAdat16ChannelsListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // The ADAT 16-channel mode applies only to the E1A, or to the E3 when it runs digital
            // audio.
            if ((devType == UDPComm.DevType.MODEL_E1A) ||
                    ((devType == UDPComm.DevType.MODEL_E3) && digitalAudio)) {
                bCardMode = (boolean)evt.getNewValue();
                if (bCardMode) {
                    m_nChannelSel.setText("16");
                } else {
                    m_nChannelSel.setText("8");
                }
            }
        }
    };

    PropertyChangeListener UDPAES14ChannelsListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if (devType == UDPComm.DevType.MODEL_E3) {
                // The AES 14-channel mode applies only to analog E3 operation. In that mode the
                // NOM view is hidden, and leaving the mode only shows its button again.
                if (!digitalAudio) {
                    bCardMode = (boolean) evt.getNewValue();
                    if (bCardMode) {
                        m_nChannelSel.setText("14");
                        m_nomView.setVisible(false);
                        m_showNOM.setVisible(false);
                    } else {
                        m_nChannelSel.setText("8");
                        m_showNOM.setVisible(true);
                    }
                }
                // The mixer is hidden only in analog card mode.
                m_showMixer.setVisible(digitalAudio || !bCardMode);
                m_mixerLabel.setVisible(digitalAudio || !bCardMode);
            }
        }
    };

    PropertyChangeListener UDPClockLockedListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // The event index is the source the device actually locked to, in device numbering. It
            // is shown beside "Automatic" only while automatic (0) is selected.
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            m_lockLED.setIcon((boolean)ievt.getNewValue() ? greenLEDIcon : offLEDIcon);
            if (m_currentClockSrc == 0) {
                m_clockSrcItems[clockSrcRevIndex[0]].setText(String.format("%s - %s", clockSrcNames[clockSrcRevIndex[0]], clockSrcNames[clockSrcRevIndex[ievt.getIndex()]]));
                m_clockSource.setText(String.format("<html><center>auto<br>%s</center></html>", clockBtnNames[clockSrcRevIndex[(int) ievt.getIndex()]]));
            }
        }
    };

    PropertyChangeListener UDPClockSourceListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            m_currentClockSrc = (int)evt.getNewValue();
            m_clockSrcItems[clockSrcRevIndex[m_currentClockSrc]].setSelected(true);
            // Outside automatic mode, the "Automatic" item loses the detected-source suffix the
            // lock listener adds. In automatic mode, the button text waits for the next lock
            // event.
            if (m_currentClockSrc != 0) {
                m_clockSrcItems[clockSrcRevIndex[0]].setText(clockSrcNames[clockSrcRevIndex[0]]);
                m_clockSource.setText(clockBtnNames[clockSrcRevIndex[m_currentClockSrc]]);
            }
        }
    };

    PropertyChangeListener UDPLinkGroupListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            linkGroup = (int)evt.getNewValue();
            m_linkGroupBT.setText(String.format("%d", linkGroup));
            // Link groups are numbered from 1 and the menu items from 0, so a value of 0 or one
            // past the item count throws.
            m_linkGroupItems[linkGroup - 1].setSelected(true);
        }
    };

    PropertyChangeListener UDPGroupSpecificListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            m_linkGroupView.setVisible((boolean) evt.getNewValue());
        }
    };

    PropertyChangeListener UDPMusicThresholdListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int inputIndex = ievt.getIndex();

            // don't update the field that the user is editing
            if (editingMusicThreshold == inputIndex) {
                return;
            }

            // Indices outside 0..2 still store the value but update no text field.
            musicThreshold[inputIndex] = (double)ievt.getNewValue();

            switch (inputIndex) {
                case 0:
                    m_musicThresholdATF.setText(String.format("%.1f", musicThreshold[inputIndex]));
                    break;
                case 1:
                    m_musicThresholdBTF.setText(String.format("%.1f", musicThreshold[inputIndex]));
                    break;
                case 2:
                    m_musicThresholdCTF.setText(String.format("%.1f", musicThreshold[inputIndex]));
                    break;
                default:
                    break;
            }


            // Redraws this input's music-reference bar from the stored level, so a threshold
            // change shows without waiting for a new peak.
            UpdateMusicRefBar(inputIndex, mrefLevel[inputIndex]);
        }
    };

    PropertyChangeListener UDPAutoMixDepthListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int inputIndex = ievt.getIndex();

            // A remote update for the input being edited is dropped, stored value included, so it
            // cannot overwrite what the user is typing.
            if (editingAutoMixDepth == inputIndex) {
                return;
            }

            autoMixDepth[inputIndex] = (double)ievt.getNewValue();
            switch (inputIndex) {
                case 0:
                    m_autoMixDepthATF.setText(String.format("%.1f", autoMixDepth[inputIndex]));
                    break;
                case 1:
                    m_autoMixDepthBTF.setText(String.format("%.1f", autoMixDepth[inputIndex]));
                    break;
                case 2:
                    m_autoMixDepthCTF.setText(String.format("%.1f", autoMixDepth[inputIndex]));
                    break;
                default:
                    break;
            }
        }
    };

    PropertyChangeListener UDPNomGainLimitListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int inputIndex = ievt.getIndex();

            // don't update the field that the user is editing
            if (editingNomGainLimit == inputIndex) {
                return;
            }

            nomGainLimit[inputIndex] = (double)ievt.getNewValue();
            switch (inputIndex) {
                case 0:
                    m_nomGainLimitATF.setText(String.format("%.1f", nomGainLimit[inputIndex]));
                    break;
                case 1:
                    m_nomGainLimitBTF.setText(String.format("%.1f", nomGainLimit[inputIndex]));
                    break;
                case 2:
                    m_nomGainLimitCTF.setText(String.format("%.1f", nomGainLimit[inputIndex]));
                    break;
                default:
                    break;
            }
        }
    };

    PropertyChangeListener UDPGainLimitListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // only listen in on this if gain limiting data is being collected
            if (bargraphType != MasterBargraphType.BARGRAPH_GAIN_LIMITING) {
                return;
            }

            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int index = ievt.getIndex();
            int newLevel = (int)ievt.getNewValue();

            ngLevel[index] = newLevel;
            // Levels above 120 empty the bar; otherwise ngLevelTable is read directly, so it needs
            // entries 0..120 and the level must not be negative.
            if (newLevel > 120) {
                // change this to a direct uninverted table?
                ngBarLevel[index] = 0;
            } else {
                ngBarLevel[index] = ngLevelTable[newLevel];
            }

            // Index 0 drives bar A, 1 drives bar B, and any other index drives bar C.
            if (index == 0) {
                m_bargraphA.setValue(ngBarLevel[index]);
            } else if (index == 1) {
                m_bargraphB.setValue(ngBarLevel[index]);
            } else {
                m_bargraphC.setValue(ngBarLevel[index]);
            }
        }
    };

    PropertyChangeListener UDPMusicRefPeakListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int index = ievt.getIndex();
            int newLevel = (int)ievt.getNewValue();

            UpdateMusicRefBar(index, newLevel);
        }
    };

    PropertyChangeListener UDPSignalRefPeakListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            ImageIcon signalLED;
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int index = ievt.getIndex();
            int newLevel = (int)ievt.getNewValue();

            // change the icon
            if (newLevel == 0) {
                signalLED = redLEDIcon;
            } else if (newLevel < 223) {
                signalLED = greenLEDIcon;
            } else {
                signalLED = offLEDIcon;
            }

            if (index == 0) {
                m_speechLEDA.setIcon(signalLED);
            } else if (index == 1) {
                m_speechLEDB.setIcon(signalLED);
            } else {
                m_speechLEDC.setIcon(signalLED);
            }

            // return here unless the bargraph shows the speech reference
            if (bargraphType != MasterBargraphType.BARGRAPH_SPEECH_REFERENCE) {
                return;
            }

            // update the reference level
            newLevel -= 63;
            if (newLevel < 0) {
                newLevel = 0;
            }

            // The bar is touched only when the level changes, which skips repeated setValue calls
            // for a steady signal.
            if (arefLevel[index] != newLevel) {
                arefLevel[index] = newLevel;
                if (newLevel > 120) {
                    // change this to a direct uninverted table?
                    arefBarLevel[index] = 0;
                } else {
                    arefBarLevel[index] = refLevelTable[newLevel];
                }

                if (index == 0) {
                    m_bargraphA.setValue(arefBarLevel[index]);
                } else if (index == 1) {
                    m_bargraphB.setValue(arefBarLevel[index]);
                } else {
                    m_bargraphC.setValue(arefBarLevel[index]);
                }
            }
        }
    };

    PropertyChangeListener UDPGroupCountListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Three group counts arrive packed one byte each: bits 0-7 are group 1, bits 8-15
            // group 2 and bits 16-23 group 3. For example, 0x030002 gives g1 = 2, g2 = 0 and g3 =
            // 3. A count of 0 hides that group's column.
            int value = (int)evt.getNewValue();
            int g1Count = value & 0xff;
            int g2Count = (value >> 8) & 0xff;
            int g3Count = (value >> 16) & 0xff;

            if (g1Count == 0) {
                m_override.setVisible(false);
                m_preset.setVisible(false);
                m_mute.setVisible(false);
                m_grp1Label.setVisible(false);
            } else {
                // Group 1 moves left to x = 7 only when all three groups are shown; otherwise it
                // sits at x = 14.
                int g1XPos = 14;
                if (g2Count != 0 && g3Count != 0) {
                    g1XPos = 7;
                }
                m_override.setVisible(true);
                m_preset.setVisible(true);
                m_mute.setVisible(true);
                m_grp1Label.setVisible(true);

                // Only x is changed, so each control keeps its designed y. A hidden group keeps
                // its last position.
                Point location = m_override.getLocation();
                location.x = g1XPos;
                m_override.setLocation(location);

                location = m_preset.getLocation();
                location.x = g1XPos;
                m_preset.setLocation(location);

                location = m_mute.getLocation();
                location.x = g1XPos;
                m_mute.setLocation(location);

                location = m_grp1Label.getLocation();
                location.x = g1XPos;
                m_grp1Label.setLocation(location);
            }

            if (g2Count == 0) {
                m_override1.setVisible(false);
                m_preset1.setVisible(false);
                m_mute1.setVisible(false);
                m_grp2Label.setVisible(false);
            } else {
                m_override1.setVisible(true);
                m_preset1.setVisible(true);
                m_mute1.setVisible(true);
                m_grp2Label.setVisible(true);

                // The x position depends on which other groups are shown. With all three it is 62,
                // with only groups 2 and 3 it is 48, with group 2 alone it is 62, and with groups
                // 1 and 2 it is 76.
                int g2XPos;


                if (g1Count != 0 && (g3Count != 0)) {
                    g2XPos = 62;
                } else if (g1Count == 0 && g3Count != 0) {
                    g2XPos = 48;
                } else if (g1Count == 0 && g3Count == 0) {
                    g2XPos = 62;
                } else {
                    g2XPos = 76;
                }

                Point location;
                location = m_override1.getLocation();
                location.x = g2XPos;
                m_override1.setLocation(location);

                location = m_preset1.getLocation();
                location.x = g2XPos;
                m_preset1.setLocation(location);

                location = m_mute1.getLocation();
                location.x = g2XPos;
                m_mute1.setLocation(location);

                location = m_grp2Label.getLocation();
                location.x = g2XPos;
                m_grp2Label.setLocation(location);
            }

            if (g3Count == 0) {
                m_override2.setVisible(false);
                m_preset2.setVisible(false);
                m_mute2.setVisible(false);
                m_grp3Label.setVisible(false);
            } else {
                m_override2.setVisible(true);
                m_preset2.setVisible(true);
                m_mute2.setVisible(true);
                m_grp3Label.setVisible(true);

                int g3XPos;
                // Group 3 sits at x = 117 only when all three groups are shown; otherwise it sits
                // at x = 110.
                if (g1Count != 0 && (g2Count != 0)) {
                    g3XPos = 117;
                } else {
                    g3XPos = 110;
                }

                Point location;
                location = m_override2.getLocation();
                location.x = g3XPos;
                m_override2.setLocation(location);

                location = m_preset2.getLocation();
                location.x = g3XPos;
                m_preset2.setLocation(location);

                location = m_mute2.getLocation();
                location.x = g3XPos;
                m_mute2.setLocation(location);

                location = m_grp3Label.getLocation();
                location.x = g3XPos;
                m_grp3Label.setLocation(location);
            }
        }
    };

}
