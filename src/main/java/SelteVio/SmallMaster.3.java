package SelteVio;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.border.BevelBorder;

/**
 * Panel for the master section. It holds the clock source and System ID popup menus, the mute,
 * preset and override buttons, the status LEDs, and the level tables used by the master bargraph.
 * Menu changes are forwarded to the hardware through UDPComm.
 */
public class SmallMaster extends JPanel {

    // Member variables
    private static final String[] clockSrcNames = {"ADAT", "Automatic", "Word Clock", "DARS",
        "AES Inputs 1-2", "AES Inputs 3-4", "AES Inputs 5-6", "AES Inputs 7-8",
        "Music Sys Thresh 1-2", "Music Sys Thresh 3", "Internal"};     // Names of the clock sources listed in clock source menu in the same order as in clockSrcMenu
    /**
     * Maps a clock source menu position to the index the hardware expects, so it must keep the
     * same length and order as clockSrcNames. For example, menu item 0 "ADAT" is sent as 2, item 2
     * "Word Clock" as 4, and item 10 "Internal" as 1.
     */
    private static final int[] clockSrcIndex = {2, 0, 4, 3, 5, 6, 7, 8, 9, 10, 1}; // Translation from clock source menu index to clock source index used by the hardware
    private MasterBargraphType bargraphType;
    // Images for buttons, switch states, switch actions, and LEDs
    private ImageIcon muteOffIcon;
    private ImageIcon muteOnIcon;
    private ImageIcon muteOffDownIcon;
    private ImageIcon muteOnDownIcon;
    private ImageIcon presetOffIcon;
    private ImageIcon presetOnIcon;
    private ImageIcon overrideOffIcon;
    private ImageIcon overrideOnIcon;
    private ImageIcon overrideOffDownIcon;
    private ImageIcon overrideOnDownIcon;
    private ImageIcon offLEDIcon;
    private ImageIcon greenLEDIcon;
    private ImageIcon redLEDIcon;
    private ImageIcon switchUpIcon;
    private ImageIcon switchDownIcon;
    private ImageIcon factoryIcon;
    private ImageIcon factoryDownIcon;
    private ImageIcon digitalIOOffLEDIcon;
    private ImageIcon digitalIORedLEDIcon;
    private ImageIcon digitalIOOffDownLEDIcon;
    private Image bgImage;
    private ImageIcon bgImageIcon;
    private UDPComm m_udpComm = null;
    private int bOverride;
    private int bMute;
    private int linkGroup;
    private JPopupMenu m_clockSrcMenu;
    private ButtonGroup m_clockSrcBG;
    private JRadioButtonMenuItem[] m_clockSrcItems;
    private JPopupMenu m_linkGroupMenu;
    private ButtonGroup m_linkGroupBG;
    private JRadioButtonMenuItem[] m_linkGroupItems;
    private double[] musicThreshold;
    private double[] autoMixDepth;
    private double[] nomGainLimit;
    private int[] ngLevelTable;
    private int[] refLevelTable;
    private int[] musicRefLevelTable;
    private int[] ngLevel;
    private int[] mrefLevel;
    private int[] arefLevel;
    private int[] ngBarLevel, mrefBarLevel, arefBarLevel;
    private java.awt.Point m_masterLocation;
    private java.awt.Point m_masterNormalLocation;
    private java.awt.Point m_masterSlaveLocation;
    private java.awt.Point m_nChannelSelLocation;
    private java.awt.Point m_cardModeNativeLocation;
    private java.text.NumberFormat decimalFormat;
    // GUI components
    private JLabel m_cardModeNative;
    private JButton m_clockSource;
    private JButton m_factoryDefault;
    private JButton m_linkGroupBT;
    private JLabel m_lockLED;
    private JLabel m_master;
    private JLabel m_masterNormal;
    private JLabel m_masterSlave;
    private JButton m_meterSelect;
    private JLabel m_musicLEDA;
    private JLabel m_musicLEDB;
    private JLabel m_musicLEDC;
    private JButton m_mute;
    private JButton m_mute1;
    private JButton m_mute2;
    private JButton m_nChannelSel;
    private ImagePanel m_nomView;
    private JLabel m_online;
    private JButton m_override;
    private JButton m_override1;
    private JButton m_override2;
    private JButton m_preset;
    private JButton m_preset1;
    private JButton m_preset2;
    private JButton m_showMixer;
    private JLabel m_speechLEDA;
    private JLabel m_speechLEDB;
    private JLabel m_speechLEDC;

    // Types
    public enum MasterBargraphType {

        BARGRAPH_GAIN_LIMITING,
        BARGRAPH_SPEECH_REFERENCE,
        BARGRAPH_MUSIC_REFERENCE
    };

    // Properties
    private PropertyChangeSupport propertyChangeSupport;

    // == SmallMaster ================================
    public SmallMaster() {
        propertyChangeSupport = new PropertyChangeSupport(this);
        // Setup the GUI
        initComponents();
        // Pick the number format whose decimal separator matches the one String.format uses
        if (String.format("%.1f", 1.500).contains(",")) {
            // FRANCE formats with a comma decimal separator and US with a period, so parsed and
            // formatted numbers agree with String.format output such as "1,5" or "1.5".
            decimalFormat = java.text.NumberFormat.getInstance(java.util.Locale.FRANCE);
        } else {
            decimalFormat = java.text.NumberFormat.getInstance(java.util.Locale.US);
        }
        // Hide the NOM view
        m_nomView.setVisible(false);

        // Initalize class variables
        bargraphType = MasterBargraphType.BARGRAPH_GAIN_LIMITING;
        // These positions are captured right after initComponents, so they hold the positions laid
        // out there.
        m_masterLocation = m_master.getLocation();
        m_masterNormalLocation = m_masterNormal.getLocation();
        m_masterSlaveLocation = m_masterSlave.getLocation();
        m_nChannelSelLocation = m_nChannelSel.getLocation();
        m_cardModeNativeLocation = m_cardModeNative.getLocation();

        // Load up the images
        int w, h;

        // The digital I/O LED icons use this fixed 5x5 size instead of a component size.
        w = 5;
        h = 5;
        // Each icon is scaled to its component's current width and height, so this has to run
        // after initComponents has sized the components.
        muteOnIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/mute_uc_on.png", m_mute.getWidth(), m_mute.getHeight(), "Mute On");
        muteOffIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/mute_uc_off.png", m_mute.getWidth(), m_mute.getHeight(), "Mute Off");
        muteOnDownIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/mute_uc_on_down.png", m_mute.getWidth(), m_mute.getHeight(), "Mute On Down");
        muteOffDownIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/mute_uc_off_down.png", m_mute.getWidth(), m_mute.getHeight(), "Mute Off Down");

        // The "on" image is preset_on_down.png, and it is also used as the pressed icon for all
        // three preset buttons.
        presetOnIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/preset_on_down.png", m_preset.getWidth(), m_preset.getHeight(), "Preset On");
        presetOffIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/preset_off.png", m_preset.getWidth(), m_preset.getHeight(), "Preset Off");

        overrideOnIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/override_on.png", m_override.getWidth(), m_override.getHeight(), "Override On");
        overrideOffIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/override_off.png", m_override.getWidth(), m_override.getHeight(), "Override Off");
        overrideOnDownIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/override_on_down.png", m_override.getWidth(), m_override.getHeight(), "Override On Down");
        overrideOffDownIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/override_off_down.png", m_override.getWidth(), m_override.getHeight(), "Override Off Down");

        offLEDIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/led_off.png", m_online.getWidth(), m_online.getHeight(), "Off LED");
        greenLEDIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/led_green_on.png", m_online.getWidth(), m_online.getHeight(), "Green LED");
        redLEDIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/led_red_on.png", m_online.getWidth(), m_online.getHeight(), "Red LED");

        switchUpIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/switch_up.jpg", m_master.getWidth(), m_master.getHeight(), "Switch Up");
        switchDownIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/switch_down.jpg", m_master.getWidth(), m_master.getHeight(), "Switch Down");
        factoryIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/led1_off.png", m_factoryDefault.getWidth(), m_factoryDefault.getHeight(), "Factory");
        factoryDownIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/led1_off_down.png", m_factoryDefault.getWidth(), m_factoryDefault.getHeight(), "Factory Down");
        digitalIOOffLEDIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/led_off.png", w, h, "Off LED Down");
        digitalIOOffDownLEDIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/led_off_down.png", w, h, "Off LED Down");
        digitalIORedLEDIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/led_red_on.png", w, h, "Red LED");

        // The background is scaled to the panel's own size at this point.
        bgImageIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/woodgrain.jpg", this.getWidth(), this.getHeight(), "Background");
        bgImage = bgImageIcon.getImage();

        // The selected icon shows the on state and the pressed icon shows the off-down image. The
        // same set is applied to each of the three mute and override buttons.
        m_mute.setIcon(muteOffIcon);
        m_mute.setSelectedIcon(muteOnIcon);
        m_mute.setPressedIcon(muteOffDownIcon);
        m_mute1.setIcon(muteOffIcon);
        m_mute1.setSelectedIcon(muteOnIcon);
        m_mute1.setPressedIcon(muteOffDownIcon);
        m_mute2.setIcon(muteOffIcon);
        m_mute2.setSelectedIcon(muteOnIcon);
        m_mute2.setPressedIcon(muteOffDownIcon);
        m_preset.setIcon(presetOffIcon);
        m_preset.setSelectedIcon(presetOnIcon);
        m_preset.setPressedIcon(presetOnIcon);
        m_preset1.setIcon(presetOffIcon);
        m_preset1.setSelectedIcon(presetOnIcon);
        m_preset1.setPressedIcon(presetOnIcon);
        m_preset2.setIcon(presetOffIcon);
        m_preset2.setSelectedIcon(presetOnIcon);
        m_preset2.setPressedIcon(presetOnIcon);
        m_override.setIcon(overrideOffIcon);
        m_override.setSelectedIcon(overrideOnIcon);
        m_override.setPressedIcon(overrideOffDownIcon);
        m_override1.setIcon(overrideOffIcon);
        m_override1.setSelectedIcon(overrideOnIcon);
        m_override1.setPressedIcon(overrideOffDownIcon);
        m_override2.setIcon(overrideOffIcon);
        m_override2.setSelectedIcon(overrideOnIcon);
        m_override2.setPressedIcon(overrideOffDownIcon);
        m_online.setIcon(offLEDIcon);
        m_speechLEDA.setIcon(offLEDIcon);
        m_musicLEDA.setIcon(offLEDIcon);
        m_speechLEDB.setIcon(offLEDIcon);
        m_musicLEDB.setIcon(offLEDIcon);
        m_speechLEDC.setIcon(offLEDIcon);
        m_musicLEDC.setIcon(offLEDIcon);
        m_factoryDefault.setIcon(factoryIcon);
        m_factoryDefault.setPressedIcon(factoryDownIcon);
        m_factoryDefault.setContentAreaFilled(false);
        m_meterSelect.setIcon(factoryIcon);
        m_meterSelect.setPressedIcon(factoryDownIcon);
        m_meterSelect.setContentAreaFilled(false);
        m_nChannelSel.setIcon(factoryIcon);
        m_nChannelSel.setPressedIcon(factoryDownIcon);
        m_nChannelSel.setContentAreaFilled(false);
        m_clockSource.setIcon(factoryIcon);
        m_clockSource.setPressedIcon(factoryDownIcon);
        m_clockSource.setContentAreaFilled(false);
        m_linkGroupBT.setIcon(factoryIcon);
        m_linkGroupBT.setPressedIcon(factoryDownIcon);
        m_linkGroupBT.setContentAreaFilled(false);
        m_showMixer.setIcon(factoryIcon);
        m_showMixer.setPressedIcon(factoryDownIcon);

        // Initialize internal variables and action listeners
        bMute = 0;
        bOverride = 0;

        // Create the clock source menu
        ActionListener clockSrcItemListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // The menus work before a UDPComm is attached. Until then a selection only moves
                // the radio mark and nothing is sent.
                if (m_udpComm == null) {
                    return;
                }
                // The bound of 11 is hard-coded and has to match the lengths of clockSrcNames,
                // clockSrcIndex and m_clockSrcItems. Only the first selected item is sent, since
                // the loop breaks after it.
                for (int i = 0; i < 11; i++) {
                    if (m_clockSrcItems[i].isSelected()) {
                        try {
                            // Sends the hardware index rather than the menu position. For example,
                            // picking "AES Inputs 1-2" (menu position 4) sends 5.
                            m_udpComm.setClockSource(clockSrcIndex[i]);
                        } catch (IOException ex) {
                            // A failed send is only logged. The radio selection stays on the new
                            // item even though the hardware may not have changed.
                            Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        break;
                    }
                }
            }
        };
        m_clockSrcMenu = new JPopupMenu();
        m_clockSrcBG = new ButtonGroup();
        m_clockSrcItems = new JRadioButtonMenuItem[11];
        // Create the menu items based on the names in clockSrcNames
        for (int i = 0; i < 11; i++) {
            m_clockSrcItems[i] = new JRadioButtonMenuItem(clockSrcNames[i]);
            m_clockSrcMenu.add(m_clockSrcItems[i]);
            m_clockSrcBG.add(m_clockSrcItems[i]);
            if (i != 0) // The first item gets no listener
            {
                m_clockSrcItems[i].addActionListener(clockSrcItemListener);
            }
        }
        m_clockSrcMenu.setLabel("Clock Sources");
        m_clockSrcMenu.setBorder(new BevelBorder(BevelBorder.RAISED));
        // Initialize the lock LED
        m_lockLED.setIcon(offLEDIcon);

        // Create the main link group menu
        ActionListener linkGroupItemListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (m_udpComm == null) {
                    return;
                }
                for (int i = 0; i < 16; i++) {
                    if (m_linkGroupItems[i].isSelected()) {
                        try {
                            // Menu items are 0-based but link groups are sent 1-based, so item i
                            // sends i + 1 (1..16), matching the item labels.
                            m_udpComm.setLinkGroup(i + 1);
                        } catch (IOException ex) {
                            Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        break;
                    }
                }
            }
        };

        // Starts at 0, which is outside the 1..16 range the link group menu sends.
        linkGroup = 0;
        m_linkGroupMenu = new JPopupMenu();
        m_linkGroupBG = new ButtonGroup();
        m_linkGroupItems = new JRadioButtonMenuItem[16];
        for (int i = 0; i < 16; i++) {
            // The item labels are "1" through "16".
            m_linkGroupItems[i] = new JRadioButtonMenuItem(String.format("%d", (i + 1)));
            m_linkGroupMenu.add(m_linkGroupItems[i]);
            m_linkGroupBG.add(m_linkGroupItems[i]);
            m_linkGroupItems[i].addActionListener(linkGroupItemListener);
        }
        m_linkGroupMenu.setLabel("System ID");
        m_linkGroupMenu.setBorder(new BevelBorder(BevelBorder.RAISED));

        // Each array has three entries, indexed 0..2.
        musicThreshold = new double[3];
        autoMixDepth = new double[3];
        nomGainLimit = new double[3];
        ngLevel = new int[3];
        arefLevel = new int[3];
        mrefLevel = new int[3];
        ngBarLevel = new int[3];
        arefBarLevel = new int[3];
        mrefBarLevel = new int[3];
        for (int i = 0; i < 3; i++) {
            ngBarLevel[i] = arefBarLevel[i] = mrefBarLevel[i] = 0;
        }

        // Generate the level tables for the metering bars
        ngLevelTable = new int[121];
        refLevelTable = new int[121];
        musicRefLevelTable = new int[121];
        for (int i = 0; i < 121; i++) {
            // Index 0-30 maps to 0-120.
            if (i > 30) {
                ngLevelTable[i] = 0;
            } else {
                // Linear over 0..30 with 4 bar units per index. For example, 15 gives 60 and 30
                // gives 120. Any index above 30 gives 0, not 120.
                ngLevelTable[i] = (int) (120 * i / 30.0);
            }
            // Piecewise scale over index 0..120 that falls from 120 to 0. Indexes 0-23 give 120
            // down to 74 in steps of 2, indexes 24-71 give 72 down to 25, and indexes 72-120 give
            // 24 down to 0 in half steps, truncated. For example, 73 gives (int)23.5 = 23.
            if (i < 24) {
                refLevelTable[i] = 120 - 2 * i;
            } else if (i < 72) {
                refLevelTable[i] = 96 - i;
            } else if (i <= 120) {
                refLevelTable[i] = (int) ((60.0 - (0.50 * i)));
            } else {
                refLevelTable[i] = 0;
            }
            // This uses the same formula as refLevelTable, so the two tables currently hold
            // identical values.
            if (i < 24) {
                musicRefLevelTable[i] = 120 - 2 * i;
            } else if (i < 72) {
                musicRefLevelTable[i] = 96 - i;
            } else if (i <= 120) {
                musicRefLevelTable[i] = (int) ((60.0 - (0.50 * i)));
            } else {
                musicRefLevelTable[i] = 0;
            }
        }
        // This is called last, after the level tables and bar arrays have been filled in.
        setBargraphType(MasterBargraphType.BARGRAPH_GAIN_LIMITING);
    } // End ctor

} // End class SmallMaster
