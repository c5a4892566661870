/*
 * Swing panel that shows the master section of a networked audio unit and sends the user's changes
 * back to it. Device state arrives as property-change events from a UDPComm link. setUDPComm moves
 * a fixed set of anonymous listeners from the old link to the new one and then lays the panel out
 * for the device type. Each listener writes into shared fields (mute and override bit masks, card
 * mode, the digital-audio flag, per-channel settings and levels) and updates the matching
 * controls. User actions flow the other way: buttons, popup menus, text fields and mouse drags
 * call setters on the same UDPComm, and the stored settings and masks change only when the unit
 * reports the new value back through a listener. Three 121-entry tables built in the constructor
 * turn raw meter readings into bar heights for the three channel bars, and meter mode, override
 * and mixer requests are announced to outside code through the panel's own PropertyChangeSupport.
 */
package SelteVio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Compact master panel. Its state is pushed in through the UDP property-change listeners below,
 * and controls are shown or hidden according to device type, audio mode and card mode.
 *
 * The small SmallMaster control panel. It contains meters that alternatively
 * show speech reference level, music reference level, and NOM gain limiting.
 * It also includes buttons to show the NOM view, and to show the full mixer.
 * The panel also has a selector button to switch between different input
 * types for those sound cards that have multiple sets of inputs.
 *
 * Panel for the master section. It holds the clock source and System ID popup menus, the mute,
 * preset and override buttons, the status LEDs, and the level tables used by the master bargraph.
 * Menu changes are forwarded to the hardware through UDPComm.
 *
 * A fixed-size panel whose children are all placed by absolute coordinates. The lower area holds
 * three identical columns captioned a, b and c: on m_nomView as group views with LEDs, a bar graph
 * and three number fields each, and on m_bottomControls as override, preset and mute buttons.
 * Fields, bounds and handlers of one column have a twin in each of the other two, so a change to
 * one column usually has to be repeated twice.
 *
 * Master panel for the unit. It edits the unit name, the system presets, override and mute, the
 * meter mode and three per-channel automix settings, and sends each change through m_udpComm.
 *
 * Master panel for three inputs (A, B, C) and three groups. Each listener field updates the
 * controls from one device property.
 */
public class SmallMaster extends javax.swing.JPanel
{

    /**
     * These are the possible bargraph types for the master control.
     */
    public enum MasterBargraphType {
        BARGRAPH_GAIN_LIMITING,     /// The meters show the NOM gain limiting
        BARGRAPH_SPEECH_REFERENCE,  /// The meters show the speech reference level
        BARGRAPH_MUSIC_REFERENCE,   /// The meters show the music reference level
    };
	
	/**
	 * Panel height for every model except MODEL_E2 and MODEL_E3, which setUDPComm gives 602 pixels
	 * together with a lower position for m_bottomControls.
	 */
	private static final int PANEL_HEIGHT = 582;
	
	/**
	 * Size of the clock source menu. It has to equal the lengths of clockSrcNames, clockBtnNames,
	 * clockSrcIndex and clockSrcRevIndex, because loops and lookups run over all of them with the
	 * same bound.
	 */
	private static final int N_CLOCK_SOURCES = 11;
	/**
	 * Number of items in the System ID popup. Item i stands for link group i + 1, so the unit may
	 * report groups 0 (none) through 16 and nothing higher.
	 */
	private static final int N_LINKGROUPS = 16;
	/**
	 * Top of the gain-limit scale: ngLevelTable maps raw level 30 to this value, and the three
	 * bars are given the same maximum of 120 in initComponents, so a table value maps straight
	 * onto a bar.
	 */
	private static final int MAX_BARGRAPH_LEVEL = 120;
	
	/**
	 * Inclusive range that typed, parsed and dragged NOM gain limits are clamped to before
	 * sending. For example, typing 40 sends 32.0 and typing 0.5 sends 1.0.
	 */
	private static final double MIN_NOM_GAIN_LIMIT = 1;
	private static final double MAX_NOM_GAIN_LIMIT = 32;
	/**
	 * Inclusive clamp range for the music system threshold. Typing and dragging use the same
	 * bounds, so '-120' is shown and sent as -100.0.
	 */
	private static final double MIN_MUSIC_THRESHOLD = -100;
	private static final double MAX_MUSIC_THRESHOLD = 15;
	/**
	 * Inclusive clamp range for the auto-mix depth, shared by the text fields and the drag
	 * handler. A typed 5 is sent as 0.0.
	 */
	private static final double MIN_AUTOMIX_DEPTH = -60;
	private static final double MAX_AUTOMIX_DEPTH = 0;
	
	/**
	 * Long names for the clock source menu items, in menu order. Menu index 1 is the automatic
	 * entry, whose text UDPClockLockedListener extends with the source it locked to.
	 */
	private static final String clockSrcNames[] = {"ADAT", "Automatic", "Word Clock", "DARS", "AES Inputs 1-2", "AES Inputs 3-4", "AES Inputs 5-6", "AES Inputs 7-8",
		"Music Sys Thresh 1-2", "Music Sys Thresh 3", "Internal" };
	/**
	 * Short labels for the clock source button, parallel to clockSrcNames by menu index. The HTML
	 * forms break a label over two centred lines so it fits the 44-pixel button.
	 */
	private static final String clockBtnNames[] = {"ADAT","auto","<html><center>word<br>In</center></html>", "DARS", "<html><center>AES<br>1-2</center></html>", "<html><center>AES<br>3-4</center></html>", 
		"<html><center>AES<br>5-6</center></html>", "<html><center>AES<br>7-8</center></html>", "<html><center>MST<br>1-2</center></html>", "<html><center>MST<br>3</center></html>", "intern" };
    private static final int[] clockSrcIndex = {2, 0, 4, 3, 5, 6, 7, 8, 9, 10, 1}; // Translation from clock source menu index to clock source index used by the hardware
    /**
     * Inverse of clockSrcIndex: it maps the hardware clock source number to the menu index. For
     * example, hardware 4 gives menu 2 ('Word Clock'), and clockSrcIndex[2] is 4 again; hardware 0
     * gives menu 1, the automatic entry.
     */
    private static final int[] clockSrcRevIndex = new int[] {1, 10, 0, 3, 2, 4, 5, 6, 7, 8, 9};

    /**
     * Holds the type of bargraph that is currently displayed in the small mixer
     * panel.
     */
    private MasterBargraphType bargraphType;
    // Images for buttons, switch states, switch actions, and LEDs
    private ImageIcon muteOffIcon;
	/**
	 * Mute button faces. The plain pair are the idle and selected icons. UDPSystemMuteListener
	 * swaps the Down pair in as the pressed icon whenever a group's mute bit changes, so the
	 * pressed look follows the state the unit last reported.
	 */
	private javax.swing.ImageIcon muteOnIcon;
	private javax.swing.ImageIcon muteOffDownIcon;
	private javax.swing.ImageIcon muteOnDownIcon;
	/**
	 * Preset faces. presetOnIcon is used as both the selected and the pressed icon, so a preset
	 * button looks lit while held and while the unit reports its bit set.
	 */
	private javax.swing.ImageIcon presetOffIcon;
	private javax.swing.ImageIcon presetOnIcon;
	/**
	 * Override faces, used the same way as the mute set: the Down pair becomes the pressed icon
	 * when UDPSystemOverrideListener sees a group's override bit change.
	 */
	private javax.swing.ImageIcon overrideOffIcon;
	private javax.swing.ImageIcon overrideOnIcon;
	private javax.swing.ImageIcon overrideOffDownIcon;
	private javax.swing.ImageIcon overrideOnDownIcon;
	/**
	 * LED faces shared by the online, clock-lock, speech and music indicators. The constructor
	 * scales all of them to the size of m_online.
	 */
	private javax.swing.ImageIcon offLEDIcon;
	private javax.swing.ImageIcon greenLEDIcon;
	private javax.swing.ImageIcon redLEDIcon;
	/**
	 * Toggle-switch pictures for the read-only switches (master, headroom, audio select and card
	 * mode). Which picture is shown follows the reported Boolean, never a click.
	 */
	private javax.swing.ImageIcon switchUpIcon;
	private javax.swing.ImageIcon switchDownIcon;
	/**
	 * Face for the small square push buttons (reset, meters, clock source, System ID, channel
	 * count and mixer). The Down picture is their pressed icon.
	 */
	private javax.swing.ImageIcon factoryIcon;
	private javax.swing.ImageIcon factoryDownIcon;
	
	private javax.swing.ImageIcon digitalIOOffLEDIcon;
	private javax.swing.ImageIcon digitalIORedLEDIcon;
	private javax.swing.ImageIcon digitalIOOffDownLEDIcon;
	/**
	 * Background picture painted over the whole panel by paintComponent. It is taken from
	 * bgImageIcon in the constructor.
	 */
	private java.awt.Image bgImage;
	private javax.swing.ImageIcon bgImageIcon;

    /**
     * The UDP comm link to the connected array processor, or null if there
     * is none.
     */
    private UDPComm m_udpComm = null;
    
    /**
     * This flag is true if the array processor reports that it is currently
     * using digital audio.
     */
    private boolean digitalAudio = false;


    /**
     * Model of the connected unit, stored by setUDPComm. Several listeners and click handlers
     * branch on it, and it is null until setUDPComm is first called.
     */
    private UDPComm.DevType devType;
	
	/**
	 * Network settings held for other code. Within this class, only the getters below read them.
	 */
	private String targetIP;
	private String targetNetmask;
	private String targetGateway;
	private String targetMAC;
	private boolean useDHCP;
	/**
	 * Last unit name accepted from the unit or from setUnitName. The name field's handlers compare
	 * the field text with it, and Escape restores it.
	 */
	private String unitName = "";
    /**
     * Override bit mask from the last systemOverride event: bit 0 is group a, bit 1 group b, bit 2
     * group c. A click handler flips one bit and sends the whole mask; for example, mask 0b010 and
     * a click on group a sends 0b011.
     */
    private int bOverride;
	/**
	 * Mute bit mask with the same layout as bOverride. Only UDPSystemMuteListener writes it; the
	 * blink listener and the mute click handlers read it.
	 */
	private int bMute;
	/**
	 * Link group number last reported by the unit. 0 means none, and 1 to 16 select the System ID
	 * menu item at that number minus one.
	 */
	private int linkGroup;
	/**
	 * True while the user is typing in m_unitName. UDPUnitNameListener drops incoming names until
	 * Enter, Escape or loss of focus clears the flag.
	 */
	private boolean editingName = false;

    private boolean bCardMode = false;  /// True if in card mode instead of channel mode.
    /**
     * Hardware clock source number from the last ClockSource event, or -1 before any has arrived.
     * Source 0 is automatic clocking; in that case ClockLocked events supply the source shown on
     * the button.
     */
    private int m_currentClockSrc = -1;
	
	/**
	 * Clock source popup built in the constructor. Its radio items share m_clockSrcBG, so
	 * selecting one deselects the rest.
	 */
	private JPopupMenu m_clockSrcMenu;
	private javax.swing.ButtonGroup m_clockSrcBG;
	private JRadioButtonMenuItem m_clockSrcItems[];
	/**
	 * System ID popup, built like the clock menu: N_LINKGROUPS radio items in one ButtonGroup.
	 */
	private JPopupMenu m_linkGroupMenu;
	private javax.swing.ButtonGroup m_linkGroupBG;
	private JRadioButtonMenuItem m_linkGroupItems[];
	
	/**
	 * Meter mode announced to outside code through the MeterMode event. It starts in automix-gain
	 * mode, matching the green 'gain' text that initComponents puts on m_meterSelect.
	 */
	private Channel.BarMode barMode = Channel.BarMode.BAR_AUTOMIX_GAIN;

    /**
     * Music thresholds per channel (index 0-2 for a-c) as last reported by the unit. Only
     * UDPMusicThresholdListener writes it, and UpdateMusicRefBar uses it to shift the music
     * reference table index.
     */
    private double[] musicThreshold;

    /**
     * Holds the current setting for the auto-mix depth of each channel.
     */
    private double[] autoMixDepth;

    /**
     * Holds the current setting for the NOM gain limit of each channel.
     */
    private double[] nomGainLimit;
	/**
	 * Lookup tables of 121 entries, indexed by a raw level from 0 to 120, that give a bar value
	 * from 0 to 120 for gain limiting, speech reference and music reference. They are filled once
	 * in the constructor.
	 */
	private int ngLevelTable[];
	private int refLevelTable[];
	private int musicRefLevelTable[];
	/**
	 * Last levels per channel before the table lookup: ngLevel holds raw gain limiting, mrefLevel
	 * the music reference floored at 0, and arefLevel the speech reference after 63 is subtracted
	 * and the result floored at 0.
	 */
	private int ngLevel[];
	private int mrefLevel[];
	private int arefLevel[];

    /**
     * Holds the last received NOM gain reduction for each channel.
     */
    private int[] ngBarLevel;

    /**
     * Holds the last received music reference level for each channel.
     */
    private int[] mrefBarLevel;

    /**
     * Holds the last received speech reference level for each channel.
     */
    private int[] arefBarLevel;

    /**
     * Channel index 0-2 whose NOM gain limit field is being typed in, or -1. While it is set,
     * UDPNomGainLimitListener leaves both that field and its stored value alone.
     */
    private int editingNomGainLimit = -1;
	/**
	 * Same convention as editingNomGainLimit, for the music threshold fields and
	 * UDPMusicThresholdListener.
	 */
	private int editingMusicThreshold = -1;

    /**
     * When the user is in the middle of editing a text box, this member is
     * set to the index in the autoMixDepth array of the text box that is
     * currently being edited. If no text is currently being edited, then
     * this is set to -1.
     */
    private int editingAutoMixDepth = -1;
	
	/**
	 * Designer positions of controls that setUDPComm moves per model, captured in the constructor.
	 * Each layout is computed from these, so repeated setUDPComm calls do not shift a control
	 * further, for example the 10-pixel move on MODEL_E3.
	 */
	private Point m_masterLocation;
    private java.awt.Point m_masterNormalLocation;
    private java.awt.Point m_masterSlaveLocation;
    private java.awt.Point m_nChannelSelLocation;
    private java.awt.Point m_cardModeNativeLocation;

    /**
     * Mouse position at the last processed drag step, in the dragged field's coordinates. Each
     * drag event compares against it and then replaces it.
     */
    private Point mousePressedLocation;

    /**
     * The time of the last update sent during dragging on an indicator.
     * After a dragging update is sent, don't send the next one for at
     * least 100ms.
     */
    private Date lastDragUpdate;

    /**
     * Parser for typed numbers, chosen in the constructor so that it reads the decimal separator
     * that String.format writes into the fields.
     */
    private NumberFormat decimalFormat;
	
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPopupMenu jPopupMenu1;
	private javax.swing.JPopupMenu jPopupMenu2;
	private javax.swing.JPopupMenu jPopupMenu3;
	private javax.swing.JLabel m_audioSelect;
	private javax.swing.JLabel m_audioSelectAnalog;
	private javax.swing.JLabel m_audioSelectDigital;

    /**
     * Text field for the auto-mix depth of channel A.
     */
    private javax.swing.JTextField m_autoMixDepthATF;

    /**
     * Text field for the auto-mix depth of channel B.
     */
    private javax.swing.JTextField m_autoMixDepthBTF;

    /**
     * Text field for the auto-mix depth of channel C.
     */
    private javax.swing.JTextField m_autoMixDepthCTF;
	private javax.swing.JLabel m_barALabel_0;
	private javax.swing.JLabel m_barALabel_1;
	private javax.swing.JLabel m_barALabel_2;
	private javax.swing.JLabel m_barALabel_3;
	private javax.swing.JLabel m_barALabel_4;
	private javax.swing.JLabel m_barALabel_5;
	private javax.swing.JLabel m_barBLabel_0;
	private javax.swing.JLabel m_barBLabel_1;
	private javax.swing.JLabel m_barBLabel_2;
	private javax.swing.JLabel m_barBLabel_3;
	private javax.swing.JLabel m_barBLabel_4;
	private javax.swing.JLabel m_barBLabel_5;
	private javax.swing.JLabel m_barCLabel_0;
	private javax.swing.JLabel m_barCLabel_1;
	private javax.swing.JLabel m_barCLabel_2;
	private javax.swing.JLabel m_barCLabel_3;
	private javax.swing.JLabel m_barCLabel_4;
	private javax.swing.JLabel m_barCLabel_5;
	/**
	 * Vertical bars, one per channel, each with a maximum of 120. setBargraphType sets their
	 * direction, colour and value for each mode.
	 */
	private JProgressBarInverted m_bargraphA;
	private JProgressBarInverted m_bargraphB;
	private JProgressBarInverted m_bargraphC;
	/**
	 * Button in the NOM view that cycles the bargraph mode and shows the name of the current mode.
	 */
	private javax.swing.JButton m_bargraphType;
	/**
	 * Holds the override, preset and mute buttons of groups a-c. setUDPComm moves the whole block
	 * to y 336 or y 380 depending on the model.
	 */
	private javax.swing.JPanel m_bottomControls;
	private javax.swing.JLabel m_cardMode;
	private javax.swing.JLabel m_cardModeEmulation;
    // GUI components
    private JLabel m_cardModeNative;
	private javax.swing.JPanel m_clockPanel;
	/**
	 * Opens m_clockSrcMenu. Its text shows the short name of the current clock source, or 'auto'
	 * over the source it locked to.
	 */
	private javax.swing.JButton m_clockSource;
	private javax.swing.JButton m_close;
	private javax.swing.JLabel m_dspFirmware1;
	private javax.swing.JButton m_factoryDefault;
	private javax.swing.JLabel m_firmware;
	private javax.swing.JPanel m_groupAView;
	private javax.swing.JPanel m_groupBView;
	private javax.swing.JPanel m_groupCView;
	private javax.swing.JLabel m_grp1Label;
	private javax.swing.JLabel m_grp2Label;
	private javax.swing.JLabel m_grp3Label;
	private javax.swing.JLabel m_headroom;
	private javax.swing.JLabel m_headroomMinus10;
	private javax.swing.JLabel m_headroomPlus4;
	/**
	 * Opens the System ID menu. It shows 'off' or the current link group number.
	 */
	private javax.swing.JButton m_linkGroupBT;
	private javax.swing.JLabel m_linkGroupLabel;
	private javax.swing.JPanel m_linkGroupView;
	private javax.swing.JLabel m_lockLED;
	private javax.swing.JLabel m_master;
	private javax.swing.JLabel m_masterNormal;
	private javax.swing.JLabel m_masterSlave;
	private javax.swing.JButton m_meterSelect;
	private javax.swing.JLabel m_meterSelectLabel;
	private javax.swing.JLabel m_mixerLabel;
	private javax.swing.JLabel m_modelName;
	private javax.swing.JLabel m_musicLEDA;
	private javax.swing.JLabel m_musicLEDB;
	private javax.swing.JLabel m_musicLEDC;
	private javax.swing.JTextField m_musicThresholdATF;
	private javax.swing.JTextField m_musicThresholdBTF;
	private javax.swing.JTextField m_musicThresholdCTF;
	private javax.swing.JButton m_mute;
	private javax.swing.JButton m_mute1;
	private javax.swing.JButton m_mute2;
	/**
	 * Requests the other channel count. Its text (8, 14 or 16) comes from the ADAT and AES
	 * channel-count listeners.
	 */
	private javax.swing.JButton m_nChannelSel;
	private javax.swing.JTextField m_nomGainLimitATF;
	private javax.swing.JTextField m_nomGainLimitBTF;
	private javax.swing.JTextField m_nomGainLimitCTF;
	/**
	 * Overlay holding the three group columns. It is shown and hidden by the NOM buttons and by
	 * the NOM-shown flag stored in the link.
	 */
	private ImagePanel m_nomView;
	private javax.swing.JLabel m_online;
	private javax.swing.JButton m_override;
	private javax.swing.JButton m_override1;
	private javax.swing.JButton m_override2;
	private javax.swing.JButton m_preset;
	private javax.swing.JButton m_preset1;
	private javax.swing.JButton m_preset2;
	private javax.swing.JButton m_showMixer;
	private javax.swing.JButton m_showNOM;
	private javax.swing.JLabel m_speechLEDA;
	private javax.swing.JLabel m_speechLEDB;
	private javax.swing.JLabel m_speechLEDC;
	private javax.swing.JTextField m_unitName;
	private javax.swing.JLabel musicClipLabel;
	private javax.swing.JLabel nomGainLimitLabel;
	private javax.swing.JLabel nomGainLimitLabel1;
	private javax.swing.JLabel nomGainLimitLabel2;
	private javax.swing.JLabel speechClipLabel;
	
	/**
	 * Indexed 'version' events carry several version strings. Only index 1 is shown, as the
	 * firmware line; other indices are ignored. The cast requires the sender to fire an
	 * IndexedPropertyChangeEvent.
	 */
	java.beans.PropertyChangeListener UDPVersionListener = new java.beans.PropertyChangeListener()
	{
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			java.beans.IndexedPropertyChangeEvent idxEvent = (java.beans.IndexedPropertyChangeEvent)evt;
			if(idxEvent.getIndex() == 1)
				m_firmware.setText("Firmware: " + (String)idxEvent.getNewValue() );
		}
	};
		
	/**
	 * Offline events carry true when the unit cannot be reached. Going online lights the LED and
	 * asks the unit for its model. An IOException from that request is only logged, and the LED
	 * stays green.
	 */
	java.beans.PropertyChangeListener UDPOfflineListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			if((Boolean)evt.getNewValue())
			{
				m_online.setIcon(offLEDIcon);
			}
			else
			{
				m_online.setIcon(greenLEDIcon);
				if(m_udpComm != null)
				{
					try
					{
						m_udpComm.GetModel();
					}
					catch(IOException ex)
					{
						Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			}
		}
	};
	
	/**
	 * Shows the unit's master/slave switch, with true drawn as the up position. The control is
	 * read-only; a click only opens a message dialog.
	 */
	java.beans.PropertyChangeListener UDPMasterListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			if((Boolean)evt.getNewValue())
				m_master.setIcon(switchUpIcon);
			else
				m_master.setIcon(switchDownIcon);
		}
	};
	
	/**
	 * Works like the master listener, for the headroom switch. setUDPComm sets the switch's
	 * captions per model.
	 */
	java.beans.PropertyChangeListener UDPHeadroomListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			if((Boolean)evt.getNewValue())
				m_headroom.setIcon(switchUpIcon);
			else
				m_headroom.setIcon(switchDownIcon);
		}
	};
		
	/**
	 * Blink events toggle the look of every group whose mute or override bit is set: with blink
	 * on, those buttons show their selected icon, and with blink off their idle icon. Groups whose
	 * bits are clear are untouched here, because the mute and override listeners deselect them.
	 */
	java.beans.PropertyChangeListener UDPSystemBlinkListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// set button values based on new blink state
			// a button displays selected state when it is blinking
			boolean newBlink = (Boolean)evt.getNewValue();
			
			// Each test picks one group bit from the last reported mask. For example, bMute 0b101
			// makes the mute buttons of groups a and c blink.
			if((bMute & 0x01) != 0)
				m_mute.setSelected(newBlink);
			if((bMute & 0x02) != 0)
				m_mute1.setSelected(newBlink);
			if((bMute & 0x04) != 0)
				m_mute2.setSelected(newBlink);
			
			if((bOverride & 0x01) != 0)
				m_override.setSelected(newBlink);
			if((bOverride & 0x02) != 0)
				m_override1.setSelected(newBlink);
			if((bOverride & 0x04) != 0)
				m_override2.setSelected(newBlink);
		}
	};
	
	/**
	 * Card mode reports are ignored on MODEL_E3, and on MODEL_E1A while digital audio is on. For
	 * those cases the ADAT and AES channel-count listeners set bCardMode, and this event would
	 * otherwise overwrite their value.
	 */
	java.beans.PropertyChangeListener UDPCardModeListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			if(devType == UDPComm.DevType.MODEL_E3 || (devType == UDPComm.DevType.MODEL_E1A && digitalAudio))
				return;
			// bCardMode is shared with the channel-count listeners and with
			// m_nChannelSelActionPerformed, so this write also changes what the channel-count
			// button requests next.
			bCardMode = (Boolean)evt.getNewValue();
			if(bCardMode)
				m_cardMode.setIcon(switchDownIcon);
			else
				m_cardMode.setIcon(switchUpIcon);
		}
	};		
	
	// Ignore name updates from the unit while the user is editing the name field
	PropertyChangeListener UDPUnitNameListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			// Handled on the event thread: a comm thread's setText could deadlock with the event
			// thread repainting the field's selection.
			if (!java.awt.EventQueue.isDispatchThread())
			{
				// The same event object is delivered again later on the event thread, where the
				// isDispatchThread check passes.
				java.awt.EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						propertyChange(event);
					}
				});
				return;
			}
			// Names that arrive while the user is editing are dropped, not queued. The field keeps
			// the user's text, and unitName keeps its older value until the next name event after
			// editing ends.
			if (!editingName)
			{
				unitName = (String) event.getNewValue();
				m_unitName.setText(unitName);
			}
		}
	};
	
	/**
	 * The adatAudio flag is true for analog and false for digital audio, so digitalAudio is stored
	 * as its negation. The switch picture follows the flag itself.
	 */
	java.beans.PropertyChangeListener UDPAdatAudioListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			Boolean evtState = (Boolean)evt.getNewValue();
			if(evtState)
			{
				m_audioSelect.setIcon(switchUpIcon);
				digitalAudio = false;
			}
			else
			{
				m_audioSelect.setIcon(switchDownIcon);
				digitalAudio = true;
			}
			// On MODEL_E1A the channel-count button and its '#ch' caption are shown only with
			// digital audio. The card mode switch and its second caption stay hidden.
			if(devType == UDPComm.DevType.MODEL_E1A)
			{
				m_cardMode.setVisible(false);
				m_nChannelSel.setVisible(digitalAudio);
				m_cardModeNative.setVisible(digitalAudio);
				m_cardModeEmulation.setVisible(false);
			}
			else if(devType == UDPComm.DevType.MODEL_E3)
			{
				if(digitalAudio)
				{
					m_nChannelSel.setToolTipText("<html>Click to switch between<br>8 or 16 channels of ADAT audio.</html>");
					m_showNOM.setVisible(true);
				}
				else
				{
					m_nChannelSel.setToolTipText("<html>Click to switch between<br>8 or 14 channels of AES audio.</html>");
					if(bCardMode)
					{
						m_nomView.setVisible(false);
						m_showNOM.setVisible(false);
					}
					else
						m_showNOM.setVisible(true);
				}
				// The mixer button and its caption are hidden only when AES input and card mode
				// are both in effect.
				m_showMixer.setVisible(digitalAudio || !bCardMode);
				m_mixerLabel.setVisible(digitalAudio || !bCardMode);
			}
		}
	};
	
	/**
	 * For each group bit: a clear bit deselects the button, and a bit that differs from the
	 * previous bMute swaps in the matching Down picture as the pressed icon. A set bit does not
	 * select the button; the blink listener does that. Example: old 0b001 and new 0b100 deselect a
	 * and give it muteOffDownIcon, give c muteOnDownIcon, and only deselect b.
	 */
	java.beans.PropertyChangeListener UDPSystemMuteListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			int newVal = (Integer)evt.getNewValue();
			Boolean muted = (newVal & 0x01) != 0;
			if(muted == false)
				m_mute.setSelected(false);
			if(((newVal ^ bMute) & 0x01) != 0)
			{
				if(muted)
					m_mute.setPressedIcon(muteOnDownIcon);
				else
					m_mute.setPressedIcon(muteOffDownIcon);
			}
			muted = (newVal & 0x02) != 0;
			if(muted == false)
				m_mute1.setSelected(false);
			if(((newVal ^ bMute) & 0x02) != 0)
			{
				if(muted)
					m_mute1.setPressedIcon(muteOnDownIcon);
				else
					m_mute1.setPressedIcon(muteOffDownIcon);
			}
			muted = (newVal & 0x04) != 0;
			if(muted == false)
				m_mute2.setSelected(false);
			if(((newVal ^ bMute) & 0x04) != 0)
			{
				if(muted)
					m_mute2.setPressedIcon(muteOnDownIcon);
				else
					m_mute2.setPressedIcon(muteOffDownIcon);
			}
			
			// Must stay after the three comparisons, which XOR the new value against the previous
			// mask.
			bMute = newVal;
		}
	};
	
	/**
	 * Mirrors UDPSystemMuteListener for the override bits, using the override Down pictures. A set
	 * bit is again not selected here, only made to blink by UDPSystemBlinkListener.
	 */
	java.beans.PropertyChangeListener UDPSystemOverrideListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			int newVal = (Integer)evt.getNewValue();
			Boolean overridden = (newVal & 0x01) != 0;
			if(overridden == false)
				m_override.setSelected(false);
			if(((newVal ^ bOverride) & 0x01) != 0)
			{
				if(overridden)
					m_override.setPressedIcon(overrideOnDownIcon);
				else
					m_override.setPressedIcon(overrideOffDownIcon);
			}
			overridden = (newVal & 0x02) != 0;
			if(overridden == false)
				m_override1.setSelected(false);
			if(((newVal ^ bOverride) & 0x02) != 0)
			{
				if(overridden)
					m_override1.setPressedIcon(overrideOnDownIcon);
				else
					m_override1.setPressedIcon(overrideOffDownIcon);
			}
			overridden = (newVal & 0x04) != 0;
			if(overridden == false)
				m_override2.setSelected(false);
			if(((newVal ^ bOverride) & 0x04) != 0)
			{
				if(overridden)
					m_override2.setPressedIcon(overrideOnDownIcon);
				else
					m_override2.setPressedIcon(overrideOffDownIcon);
			}

			// Stored last, because the XOR tests above need the old mask.
			bOverride = newVal;
		}
	};

    /**
     * A preset button shows its selected face while the matching bit of the reported mask is set;
     * for example, 6 lights groups b and c. The click handlers send one bit followed by 0.
     */
    PropertyChangeListener UDPSystemPresetListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            int value = (int)evt.getNewValue();
            m_preset.setSelected((value & 1) != 0);
            m_preset1.setSelected((value & 2) != 0);
            m_preset2.setSelected((value & 4) != 0);
        }
    };

    /**
     * ADAT channel-count events. On MODEL_E1A, and on MODEL_E3 with digital audio, true means 16
     * channels and is kept in bCardMode. In every other case the event is ignored, and the button
     * text is left to the AES listener.
     */
    PropertyChangeListener UDPAdat16ChannelsListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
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

    /**
     * AES channel-count events, used only on MODEL_E3. With AES input (digitalAudio false), true
     * means 14 channels and hides the NOM view and its button. 8 channels shows the button again
     * but leaves the view closed until it is clicked. The mixer controls are refreshed on every
     * MODEL_E3 event, even with ADAT input, from the current bCardMode.
     */
    PropertyChangeListener UDPAES14ChannelsListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if (devType == UDPComm.DevType.MODEL_E3) {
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
                m_showMixer.setVisible(digitalAudio || !bCardMode);
                m_mixerLabel.setVisible(digitalAudio || !bCardMode);
            }
        }
    };

    /**
     * Indexed event: the index is the hardware number of the source the clock locked to, and the
     * value says whether it is locked. While automatic clocking (source 0) is selected, the
     * automatic menu item and the button also show that source. For example, index 3 gives
     * 'Automatic - DARS' and 'auto' over 'DARS'.
     */
    PropertyChangeListener UDPClockLockedListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            m_lockLED.setIcon((boolean)ievt.getNewValue() ? greenLEDIcon : offLEDIcon);
            if (m_currentClockSrc == 0) {
                m_clockSrcItems[clockSrcRevIndex[0]].setText(String.format("%s - %s", clockSrcNames[clockSrcRevIndex[0]], clockSrcNames[clockSrcRevIndex[ievt.getIndex()]]));
                m_clockSource.setText(String.format("<html><center>auto<br>%s</center></html>", clockBtnNames[clockSrcRevIndex[ievt.getIndex()]]));
            }
        }
    };

    /**
     * Stores the hardware source number and selects the matching menu item through
     * clockSrcRevIndex; for example, 4 selects 'Word Clock'. setSelected fires no ActionEvent, so
     * nothing is sent back to the unit. For a fixed source, the automatic item loses any
     * locked-source suffix and the button shows the source's short name. For source 0, both texts
     * wait for the next ClockLocked event.
     */
    PropertyChangeListener UDPClockSourceListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            m_currentClockSrc = (int)evt.getNewValue();
            m_clockSrcItems[clockSrcRevIndex[m_currentClockSrc]].setSelected(true);
            if (m_currentClockSrc != 0) {
                m_clockSrcItems[clockSrcRevIndex[0]].setText(clockSrcNames[clockSrcRevIndex[0]]);
                m_clockSource.setText(clockBtnNames[clockSrcRevIndex[m_currentClockSrc]]);
            }
        }
    };

    /**
     * Reported values must be 0 to N_LINKGROUPS because they index the menu directly. Selecting an
     * item programmatically fires no ActionEvent, so the menu listener does not send the value
     * back.
     */
    PropertyChangeListener UDPLinkGroupListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            linkGroup = (int)evt.getNewValue();
            // 0 is no link group.
            if (linkGroup == 0) {
                m_linkGroupBT.setText("off");
                m_linkGroupBG.clearSelection();
                return;
            }
            m_linkGroupBT.setText(String.format("%d", linkGroup));
            // Link groups are numbered from 1 and the menu items from 0.
            m_linkGroupItems[linkGroup - 1].setSelected(true);
        }
    };
	
	/**
	 * Shows or hides the System ID control as the unit reports. setUDPComm sets its first state
	 * (from getGroupSpecificMaster on some models, forced visible on MODEL_E2 and MODEL_E3, hidden
	 * otherwise), and later events override any of these.
	 */
	PropertyChangeListener UDPGroupSpecificListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			m_linkGroupView.setVisible((Boolean) event.getNewValue());
		}
	};

    PropertyChangeListener UDPMusicThresholdListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Handled on the event thread: a comm thread's setText could deadlock with the event
            // thread repainting the field's selection.
            if (!java.awt.EventQueue.isDispatchThread()) {
                java.awt.EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        propertyChange(evt);
                    }
                });
                return;
            }
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int inputIndex = ievt.getIndex();

            // don't update the field that the user is editing
            if (editingMusicThreshold == inputIndex) {
                return;
            }

            // The stored threshold changes only here. A value the user sent therefore reaches
            // musicThreshold when the unit echoes it.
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


            // A new threshold shifts the music reference table lookup, so the bar is recomputed
            // from the last stored reading without waiting for a new meter value.
            UpdateMusicRefBar(inputIndex, mrefLevel[inputIndex]);
        }
    };

    PropertyChangeListener UDPAutoMixDepthListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Handled on the event thread: a comm thread's setText could deadlock with the event
            // thread repainting the field's selection.
            if (!java.awt.EventQueue.isDispatchThread()) {
                java.awt.EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        propertyChange(evt);
                    }
                });
                return;
            }
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int inputIndex = ievt.getIndex();

            // While this channel's field is being typed in, both the stored depth and the field
            // stay unchanged. The next event after editing ends brings them up to date.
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
            // Handled on the event thread: a comm thread's setText could deadlock with the event
            // thread repainting the field's selection.
            if (!java.awt.EventQueue.isDispatchThread()) {
                java.awt.EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        propertyChange(evt);
                    }
                });
                return;
            }
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int inputIndex = ievt.getIndex();

            // don't update the field that the user is editing
            if (editingNomGainLimit == inputIndex) {
                return;
            }

            // Values are shown with one decimal in the default locale's format, which
            // decimalFormat is chosen to read back. For example, 12.25 appears as '12.3'.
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

            // Raw levels 0-30 scale linearly through ngLevelTable, so level 15 gives bar 60.
            // Levels 31-120 get 0 from the table, and anything above 120 is set to 0 directly
            // because the table has only 121 entries.
            ngLevel[index] = newLevel;
            if (newLevel > 120) {
                // change this to a direct uninverted table?
                ngBarLevel[index] = 0;
            } else {
                ngBarLevel[index] = ngLevelTable[newLevel];
            }

            // Index 0 and 1 drive bars a and b; every other index drives bar c.
            if (index == 0) {
                m_bargraphA.setValue(ngBarLevel[index]);
            } else if (index == 1) {
                m_bargraphB.setValue(ngBarLevel[index]);
            } else {
                m_bargraphC.setValue(ngBarLevel[index]);
            }
        }
    };

    /**
     * Music reference readings are handled in every bargraph mode, so the music LEDs and
     * mrefBarLevel stay current. UpdateMusicRefBar moves the bar only in music reference mode.
     */
    PropertyChangeListener UDPMusicRefPeakListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            IndexedPropertyChangeEvent ievt = (IndexedPropertyChangeEvent)evt;
            int index = ievt.getIndex();
            int newLevel = (int)ievt.getNewValue();

            UpdateMusicRefBar(index, newLevel);
        }
    };

    /**
     * Each speech reference reading first sets the channel's speech LED, in every mode: raw 0
     * gives red, 1 to 222 give green, and 223 and above switch it off.
     */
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

            // The bar is updated only when the derived level changes. Derived levels above 120
            // (raw above 183) empty it.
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

    /**
     * The event packs three 8-bit group sizes into one int: bits 0-7 for a, 8-15 for b and 16-23
     * for c. A group of size 0 hides its override, preset and mute buttons and its caption. The
     * remaining columns are moved horizontally inside m_bottomControls, keeping their y positions.
     */
    PropertyChangeListener UDPGroupCountListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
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
                // Column a sits at 14, or at 7 when all three groups exist. Example: value
                // 0x030002 gives a=2, b=0, c=3, so a is at 14, b is hidden and c is at 110.
                int g1XPos = 14;
                if (g2Count != 0 && g3Count != 0) {
                    g1XPos = 7;
                }
                m_override.setVisible(true);
                m_preset.setVisible(true);
                m_mute.setVisible(true);
                m_grp1Label.setVisible(true);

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

                int g2XPos;


                // Column b sits at 62 when a and c both exist or b stands alone, at 48 when only c
                // also exists, and at 76 when only a also exists.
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
                // Column c sits at 117 when all three groups exist, otherwise at 110.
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

    /**
     * Panel-level event channel for outside code, carrying MeterMode, UpdateConfig and showMixer.
     * The overridden add/remove methods at the end route listeners here. The constructor assigns a
     * fresh instance again before any listener can be added.
     */
    private PropertyChangeSupport propertyChangeSupport
            = new PropertyChangeSupport(this);

    // == SmallMaster ================================
    public SmallMaster() {
        propertyChangeSupport = new PropertyChangeSupport(this);
        // Setup the GUI
        initComponents();
        // Pick the number format whose decimal separator matches the one String.format uses
        if (String.format("%.1f", 1.500).contains(",")) {
            // A comma-separator locale format is used whenever String.format writes a comma, so
            // text such as '1,5' parses back as 1.5.
            decimalFormat = java.text.NumberFormat.getInstance(java.util.Locale.FRANCE);
        } else {
            decimalFormat = java.text.NumberFormat.getInstance(java.util.Locale.US);
        }
        // Hide the NOM view
        m_nomView.setVisible(false);

        // Initalize class variables
        bargraphType = MasterBargraphType.BARGRAPH_GAIN_LIMITING;
        // Positions are read right after initComponents, before setUDPComm can move anything, so
        // they hold the designer coordinates that every model layout starts from.
        m_masterLocation = m_master.getLocation();
        m_masterNormalLocation = m_masterNormal.getLocation();
        m_masterSlaveLocation = m_masterSlave.getLocation();
        m_nChannelSelLocation = m_nChannelSel.getLocation();
        m_cardModeNativeLocation = m_cardModeNative.getLocation();

        // Load up the images
        int w, h;

        w = 5;
        h = 5;
        // Icons are scaled to the size each target component got from setBounds in initComponents,
        // so the images fill the 50 by 50 group buttons and the 24 by 12 LED labels. They replace
        // the unscaled design-time icons.
        muteOnIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/mute_uc_on.png", m_mute.getWidth(), m_mute.getHeight(), "Mute On");
        muteOffIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/mute_uc_off.png", m_mute.getWidth(), m_mute.getHeight(), "Mute Off");
        muteOnDownIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/mute_uc_on_down.png", m_mute.getWidth(), m_mute.getHeight(), "Mute On Down");
        muteOffDownIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/mute_uc_off_down.png", m_mute.getWidth(), m_mute.getHeight(), "Mute Off Down");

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

        // The panel has no bounds yet, so its width and height are 0 here and CreateImageIcon
        // returns the picture unscaled. paintComponent stretches it to the panel size on every
        // paint.
        bgImageIcon = SmallMaster.CreateImageIcon("/SelteVio/Images/woodgrain.jpg", this.getWidth(), this.getHeight(), "Background");
        bgImage = bgImageIcon.getImage();

        // All group buttons start with the same faces: selected shows the on state, and the
        // pressed icon starts as the off-state Down picture until the mute and override listeners
        // swap it.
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
        // LEDs start off; the offline, clock and meter listeners switch them as data arrives.
        m_online.setIcon(offLEDIcon);
        m_speechLEDA.setIcon(offLEDIcon);
        m_musicLEDA.setIcon(offLEDIcon);
        m_speechLEDB.setIcon(offLEDIcon);
        m_musicLEDB.setIcon(offLEDIcon);
        m_speechLEDC.setIcon(offLEDIcon);
        m_musicLEDC.setIcon(offLEDIcon);
        // The square push buttons draw only their icon, with the text centred over it.
        // setContentAreaFilled(false) keeps the look-and-feel background from covering the icon.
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
                // Without a link the choice goes nowhere. The radio selection stays changed
                // locally until the next ClockSource event selects the unit's source again.
                if (m_udpComm == null) {
                    return;
                }
                // The bound N_CLOCK_SOURCES has to match the lengths of clockSrcNames,
                // clockSrcIndex and m_clockSrcItems. Only the first selected item is sent, since
                // the loop breaks after it.
                for (int i = 0; i < N_CLOCK_SOURCES; i++) {
                    if (m_clockSrcItems[i].isSelected()) {
                        try {
                            // The menu index is translated to the hardware number; for example,
                            // item 1, the automatic entry, sends 0.
                            m_udpComm.setClockSource(clockSrcIndex[i]);
                        } catch (IOException ex) {
                            Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        break;
                    }
                }
            }
        };
        // One listener serves every item and finds the clicked one by scanning for the selected
        // item. This works because a radio menu item is selected, and the group has deselected the
        // others, before its ActionEvent fires.
        m_clockSrcMenu = new JPopupMenu();
        m_clockSrcBG = new ButtonGroup();
        m_clockSrcItems = new JRadioButtonMenuItem[N_CLOCK_SOURCES];
        // Create the menu items based on the names in clockSrcNames
        for (int i = 0; i < N_CLOCK_SOURCES; i++) {
            m_clockSrcItems[i] = new JRadioButtonMenuItem(clockSrcNames[i]);
            m_clockSrcMenu.add(m_clockSrcItems[i]);
            m_clockSrcBG.add(m_clockSrcItems[i]);
            m_clockSrcItems[i].addActionListener(clockSrcItemListener);
        }
        m_clockSrcMenu.setLabel("Clock Sources");
        m_clockSrcMenu.setBorder(new BevelBorder(BevelBorder.RAISED));
        // Initialize the lock LED
        m_lockLED.setIcon(offLEDIcon);

        // Create the main link group menu
        ActionListener linkGroupItemListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Without a link nothing is sent. Otherwise the selected item's index plus one is
                // sent, so items 0-15 become link groups 1-16 and no item sends 0.
                if (m_udpComm == null) {
                    return;
                }
                for (int i = 0; i < N_LINKGROUPS; i++) {
                    if (m_linkGroupItems[i].isSelected()) {
                        try {
                            m_udpComm.setLinkGroup(i + 1);
                        } catch (IOException ex) {
                            Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        break;
                    }
                }
            }
        };

        // 0 matches the initial 'off' text on m_linkGroupBT.
        linkGroup = 0;
        m_linkGroupMenu = new JPopupMenu();
        m_linkGroupBG = new ButtonGroup();
        m_linkGroupItems = new JRadioButtonMenuItem[N_LINKGROUPS];
        for (int i = 0; i < N_LINKGROUPS; i++) {
            m_linkGroupItems[i] = new JRadioButtonMenuItem(String.format("%d", (i + 1)));
            m_linkGroupMenu.add(m_linkGroupItems[i]);
            m_linkGroupBG.add(m_linkGroupItems[i]);
            m_linkGroupItems[i].addActionListener(linkGroupItemListener);
        }
        m_linkGroupMenu.setLabel("System ID");
        m_linkGroupMenu.setBorder(new BevelBorder(BevelBorder.RAISED));

        // Every per-channel array has three slots, for channels a, b and c. Java zero-fills them,
        // so thresholds, depths and limits read 0 until the unit reports.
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
                ngLevelTable[i] = (int) (MAX_BARGRAPH_LEVEL * i / 30.0);
            }
            if (i < 24) {
                refLevelTable[i] = 120 - 2 * i;
            } else if (i < 72) {
                refLevelTable[i] = 96 - i;
            } else if (i <= 120) {
                refLevelTable[i] = (int) ((60.0 - (0.50 * i)));
            } else {
                refLevelTable[i] = 0;
            }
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
        // Runs last because it reads ngBarLevel. It replaces the designer's sample bar values with
        // 0 and writes the gain-limit scale labels.
        setBargraphType(MasterBargraphType.BARGRAPH_GAIN_LIMITING);
    } // End ctor

    /**
     * Builds the whole component tree with absolute coordinates. It creates the top block of
     * labels and read-only switches, the clock and System ID panels, the block of group buttons,
     * and the NOM overlay with its three group columns. Many texts, icons and bounds set here are
     * defaults that the constructor, setUDPComm and the listeners later change.
     */
    private void initComponents()
    {
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jPopupMenu2 = new javax.swing.JPopupMenu();
        jPopupMenu3 = new javax.swing.JPopupMenu();
        m_nomView = new ImagePanel();
        speechClipLabel = new javax.swing.JLabel();
        musicClipLabel = new javax.swing.JLabel();
        nomGainLimitLabel = new javax.swing.JLabel();
        nomGainLimitLabel1 = new javax.swing.JLabel();
        nomGainLimitLabel2 = new javax.swing.JLabel();
        m_bargraphType = new javax.swing.JButton();
        m_close = new javax.swing.JButton();
        m_groupAView = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        m_speechLEDA = new javax.swing.JLabel();
        m_musicLEDA = new javax.swing.JLabel();
        m_barALabel_0 = new javax.swing.JLabel();
        m_barALabel_1 = new javax.swing.JLabel();
        m_barALabel_2 = new javax.swing.JLabel();
        m_barALabel_3 = new javax.swing.JLabel();
        m_barALabel_4 = new javax.swing.JLabel();
        m_barALabel_5 = new javax.swing.JLabel();
        m_nomGainLimitATF = new javax.swing.JTextField();
        m_musicThresholdATF = new javax.swing.JTextField();
        m_autoMixDepthATF = new javax.swing.JTextField();
        m_bargraphA = new JProgressBarInverted();
        m_groupBView = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        m_speechLEDB = new javax.swing.JLabel();
        m_musicLEDB = new javax.swing.JLabel();
        m_barBLabel_0 = new javax.swing.JLabel();
        m_barBLabel_1 = new javax.swing.JLabel();
        m_barBLabel_2 = new javax.swing.JLabel();
        m_barBLabel_3 = new javax.swing.JLabel();
        m_barBLabel_4 = new javax.swing.JLabel();
        m_barBLabel_5 = new javax.swing.JLabel();
        m_nomGainLimitBTF = new javax.swing.JTextField();
        m_musicThresholdBTF = new javax.swing.JTextField();
        m_autoMixDepthBTF = new javax.swing.JTextField();
        m_bargraphB = new JProgressBarInverted();
        m_groupCView = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        m_speechLEDC = new javax.swing.JLabel();
        m_musicLEDC = new javax.swing.JLabel();
        m_barCLabel_0 = new javax.swing.JLabel();
        m_barCLabel_1 = new javax.swing.JLabel();
        m_barCLabel_2 = new javax.swing.JLabel();
        m_barCLabel_3 = new javax.swing.JLabel();
        m_barCLabel_4 = new javax.swing.JLabel();
        m_barCLabel_5 = new javax.swing.JLabel();
        m_nomGainLimitCTF = new javax.swing.JTextField();
        m_musicThresholdCTF = new javax.swing.JTextField();
        m_autoMixDepthCTF = new javax.swing.JTextField();
        m_bargraphC = new JProgressBarInverted();
        m_modelName = new javax.swing.JLabel();
        m_linkGroupView = new javax.swing.JPanel();
        m_linkGroupLabel = new javax.swing.JLabel();
        m_linkGroupBT = new javax.swing.JButton();
        m_clockPanel = new javax.swing.JPanel();
        m_lockLED = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        m_clockSource = new javax.swing.JButton();
        m_firmware = new javax.swing.JLabel();
        m_online = new javax.swing.JLabel();
        m_showMixer = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        m_master = new javax.swing.JLabel();
        m_headroom = new javax.swing.JLabel();
        m_masterNormal = new javax.swing.JLabel();
        m_masterSlave = new javax.swing.JLabel();
        m_headroomPlus4 = new javax.swing.JLabel();
        m_headroomMinus10 = new javax.swing.JLabel();
        m_unitName = new javax.swing.JTextField();
        m_dspFirmware1 = new javax.swing.JLabel();
        m_audioSelectAnalog = new javax.swing.JLabel();
        m_audioSelect = new javax.swing.JLabel();
        m_audioSelectDigital = new javax.swing.JLabel();
        m_factoryDefault = new javax.swing.JButton();
        jLabel10 = new javax.swing.JLabel();
        m_cardMode = new javax.swing.JLabel();
        m_cardModeNative = new javax.swing.JLabel();
        m_cardModeEmulation = new javax.swing.JLabel();
        m_meterSelect = new javax.swing.JButton();
        m_meterSelectLabel = new javax.swing.JLabel();
        m_bottomControls = new javax.swing.JPanel();
        m_override = new javax.swing.JButton();
        m_preset = new javax.swing.JButton();
        m_mute = new javax.swing.JButton();
        m_override1 = new javax.swing.JButton();
        m_preset1 = new javax.swing.JButton();
        m_mute1 = new javax.swing.JButton();
        m_override2 = new javax.swing.JButton();
        m_preset2 = new javax.swing.JButton();
        m_mute2 = new javax.swing.JButton();
        m_grp1Label = new javax.swing.JLabel();
        m_grp2Label = new javax.swing.JLabel();
        m_grp3Label = new javax.swing.JLabel();
        m_showNOM = new javax.swing.JButton();
        m_mixerLabel = new javax.swing.JLabel();
        m_nChannelSel = new javax.swing.JButton();

        setBackground(new java.awt.Color(38, 38, 38));
        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        setMaximumSize(new java.awt.Dimension(173, 586));
        setMinimumSize(new java.awt.Dimension(173, 586));
        setPreferredSize(new java.awt.Dimension(173, 582));
        // With a null layout, every child keeps exactly the bounds set below, and nothing is
        // rearranged when the panel is resized.
        setLayout(null);

        m_nomView.setBackground(java.awt.Color.black);
        m_nomView.setImagePath("/SelteVio/Images/greyBG.jpg");
        m_nomView.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_nomViewMouseClicked(evt);
            }
        });

        m_nomView.setLayout(null);

        speechClipLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        speechClipLabel.setForeground(new java.awt.Color(204, 204, 204));
        speechClipLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        speechClipLabel.setText("speech reference");
        speechClipLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        speechClipLabel.setInheritsPopupMenu(false);
        speechClipLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_nomView.add(speechClipLabel);
        speechClipLabel.setBounds(0, 18, 174, 21);

        musicClipLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        musicClipLabel.setForeground(new java.awt.Color(204, 204, 204));
        musicClipLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        musicClipLabel.setText("music reference input");
        musicClipLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        musicClipLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_nomView.add(musicClipLabel);
        musicClipLabel.setBounds(0, 50, 174, 21);

        nomGainLimitLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        nomGainLimitLabel.setForeground(new java.awt.Color(204, 204, 204));
        nomGainLimitLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        nomGainLimitLabel.setText("NOM gain limit");
        nomGainLimitLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        nomGainLimitLabel.setInheritsPopupMenu(false);
        nomGainLimitLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_nomView.add(nomGainLimitLabel);
        nomGainLimitLabel.setBounds(0, 274, 174, 21);

        nomGainLimitLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        nomGainLimitLabel1.setForeground(new java.awt.Color(204, 204, 204));
        nomGainLimitLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        nomGainLimitLabel1.setText("music system threshold");
        nomGainLimitLabel1.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        nomGainLimitLabel1.setInheritsPopupMenu(false);
        nomGainLimitLabel1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_nomView.add(nomGainLimitLabel1);
        nomGainLimitLabel1.setBounds(0, 336, 174, 21);

        nomGainLimitLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
        nomGainLimitLabel2.setForeground(new java.awt.Color(204, 204, 204));
        nomGainLimitLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        nomGainLimitLabel2.setText("auto mix depth");
        nomGainLimitLabel2.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        nomGainLimitLabel2.setInheritsPopupMenu(false);
        nomGainLimitLabel2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        m_nomView.add(nomGainLimitLabel2);
        nomGainLimitLabel2.setBounds(0, 396, 174, 21);

        m_bargraphType.setBackground(new java.awt.Color(80, 80, 80));
        m_bargraphType.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_bargraphType.setForeground(new java.awt.Color(204, 204, 204));
        m_bargraphType.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
        m_bargraphType.setText("NOM gain limiting");
        m_bargraphType.setToolTipText("Change bargraph mode");
        m_bargraphType.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        m_bargraphType.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_bargraphType.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off_down.png"))); // NOI18N
        m_bargraphType.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off_down.png"))); // NOI18N
        m_bargraphType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_bargraphTypeActionPerformed(evt);
            }
        });
        m_nomView.add(m_bargraphType);
        m_bargraphType.setBounds(7, 95, 160, 22);

        m_close.setBackground(new java.awt.Color(80, 80, 80));
        m_close.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_close.setForeground(new java.awt.Color(204, 204, 204));
        m_close.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led1_off.png"))); // NOI18N
        m_close.setText(">   >");
        m_close.setToolTipText("Close NOM window");
        m_close.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        m_close.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_close.setIconTextGap(0);
        m_close.setMargin(new java.awt.Insets(0, -12, 0, 0));
        m_close.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led1_off_down.png"))); // NOI18N
        m_close.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_closeActionPerformed(evt);
            }
        });
        m_nomView.add(m_close);
        m_close.setBounds(159, 0, 41, 40);

        // Column a of the NOM view. Columns b and c below repeat it, differing only in field
        // names, caption and setName codes, and the three sit at x 1, 56 and 111.
        m_groupAView.setOpaque(false);
        m_groupAView.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel1.setForeground(new java.awt.Color(204, 204, 204));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("a");
        m_groupAView.add(jLabel1);
        jLabel1.setBounds(0, 4, 58, 21);

        m_speechLEDA.setForeground(new java.awt.Color(255, 255, 255));
        m_speechLEDA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_speechLEDA.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
        m_speechLEDA.setFocusable(false);
        m_speechLEDA.setIconTextGap(0);
        m_groupAView.add(m_speechLEDA);
        m_speechLEDA.setBounds(17, 42, 24, 12);

        m_musicLEDA.setForeground(new java.awt.Color(255, 255, 255));
        m_musicLEDA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_musicLEDA.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
        m_musicLEDA.setFocusable(false);
        m_musicLEDA.setIconTextGap(0);
        m_groupAView.add(m_musicLEDA);
        m_musicLEDA.setBounds(17, 74, 24, 12);

        // Scale labels beside the bar. setBargraphType rewrites their text for each mode.
        m_barALabel_0.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barALabel_0.setForeground(new java.awt.Color(204, 204, 204));
        m_barALabel_0.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barALabel_0.setText("0");
        m_groupAView.add(m_barALabel_0);
        m_barALabel_0.setBounds(6, 124, 20, 15);

        m_barALabel_1.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barALabel_1.setForeground(new java.awt.Color(204, 204, 204));
        m_barALabel_1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barALabel_1.setText("-3");
        m_groupAView.add(m_barALabel_1);
        m_barALabel_1.setBounds(6, 151, 20, 15);

        m_barALabel_2.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barALabel_2.setForeground(new java.awt.Color(204, 204, 204));
        m_barALabel_2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barALabel_2.setText("-6");
        m_groupAView.add(m_barALabel_2);
        m_barALabel_2.setBounds(6, 178, 20, 15);

        m_barALabel_3.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barALabel_3.setForeground(new java.awt.Color(204, 204, 204));
        m_barALabel_3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barALabel_3.setText("-9");
        m_groupAView.add(m_barALabel_3);
        m_barALabel_3.setBounds(6, 205, 20, 15);

        m_barALabel_4.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barALabel_4.setForeground(new java.awt.Color(204, 204, 204));
        m_barALabel_4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barALabel_4.setText("-12");
        m_groupAView.add(m_barALabel_4);
        m_barALabel_4.setBounds(6, 232, 20, 15);

        m_barALabel_5.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barALabel_5.setForeground(new java.awt.Color(204, 204, 204));
        m_barALabel_5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barALabel_5.setText("-15");
        m_groupAView.add(m_barALabel_5);
        m_barALabel_5.setBounds(6, 259, 20, 15);

        m_nomGainLimitATF.setBackground(new java.awt.Color(190, 190, 190));
        m_nomGainLimitATF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_nomGainLimitATF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // '-100.0' is placeholder text until the first setting event for this channel arrives.
        m_nomGainLimitATF.setText("-100.0");
        m_nomGainLimitATF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The name is a code read by MouseDraggedHandler: the low two bits are the channel and the
        // next two the column. NOM gain limit fields use 0-2 (column 0), music threshold fields
        // 4-6 (column 1) and auto-mix depth fields 8-10 (column 2). For example, '9' is channel 1,
        // column 2, the auto-mix depth of b.
        m_nomGainLimitATF.setName("0"); // NOI18N
        // Tab order runs along a row from a to b to c and then to the first field of the next row.
        // The auto-mix depth field of c wraps back to the NOM gain limit field of a.
        m_nomGainLimitATF.setNextFocusableComponent(m_nomGainLimitBTF);
        // Every settings field gets four listeners: mouse press and drag for adjusting the value,
        // key release for typing, and focus loss to commit what was typed.
        m_nomGainLimitATF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_nomGainLimitATF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_nomGainLimitATF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                NomGainLimitFocusLost(evt);
            }
        });
        m_nomGainLimitATF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                NomGainLimitKeyReleased(evt);
            }
        });
        m_groupAView.add(m_nomGainLimitATF);
        m_nomGainLimitATF.setBounds(8, 299, 45, 25);

        m_musicThresholdATF.setBackground(new java.awt.Color(190, 190, 190));
        m_musicThresholdATF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_musicThresholdATF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_musicThresholdATF.setText("-100.0");
        m_musicThresholdATF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // Code 4 = 0b0100: channel 0, column 1, the music threshold branch of the drag handler.
        m_musicThresholdATF.setName("4"); // NOI18N
        m_musicThresholdATF.setNextFocusableComponent(m_musicThresholdBTF);
        m_musicThresholdATF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_musicThresholdATF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_musicThresholdATF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                MusicThresholdFocusLost(evt);
            }
        });
        m_musicThresholdATF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                MusicThresholdKeyReleased(evt);
            }
        });
        m_groupAView.add(m_musicThresholdATF);
        m_musicThresholdATF.setBounds(8, 362, 45, 25);

        m_autoMixDepthATF.setBackground(new java.awt.Color(190, 190, 190));
        m_autoMixDepthATF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_autoMixDepthATF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_autoMixDepthATF.setText("-100.0");
        m_autoMixDepthATF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // Code 8 = 0b1000: channel 0, column 2, the auto-mix depth branch.
        m_autoMixDepthATF.setName("8"); // NOI18N
        m_autoMixDepthATF.setNextFocusableComponent(m_autoMixDepthBTF);
        m_autoMixDepthATF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_autoMixDepthATF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_autoMixDepthATF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                AutoMixDepthFocusLost(evt);
            }
        });
        m_autoMixDepthATF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                AutoMixDepthKeyReleased(evt);
            }
        });
        m_groupAView.add(m_autoMixDepthATF);
        m_autoMixDepthATF.setBounds(8, 421, 45, 25);

        m_bargraphA.setBackground(new java.awt.Color(0, 0, 0));
        m_bargraphA.setBorder(null);
        m_bargraphA.setForeground(new java.awt.Color(255, 102, 0));
        // A maximum of 120 matches the top of the level tables, so a table value maps straight
        // onto the bar.
        m_bargraphA.setMaximum(120);
        m_bargraphA.setOrientation(javax.swing.JProgressBar.VERTICAL);
        // Sample value for the designer. The constructor's setBargraphType call resets all three
        // bars to 0.
        m_bargraphA.setValue(96);
        m_bargraphA.setBorderPainted(false);
        m_groupAView.add(m_bargraphA);
        m_bargraphA.setBounds(33, 131, 14, 137);

        m_nomView.add(m_groupAView);
        // Each column is 58 pixels wide and 470 tall, placed inside m_nomView.
        m_groupAView.setBounds(1, 0, 58, 470);

        m_groupBView.setOpaque(false);
        m_groupBView.setLayout(null);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel2.setForeground(new java.awt.Color(204, 204, 204));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("b");
        m_groupBView.add(jLabel2);
        jLabel2.setBounds(0, 4, 58, 21);

        m_speechLEDB.setForeground(new java.awt.Color(255, 255, 255));
        m_speechLEDB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_speechLEDB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
        m_speechLEDB.setFocusable(false);
        m_speechLEDB.setIconTextGap(0);
        m_groupBView.add(m_speechLEDB);
        m_speechLEDB.setBounds(17, 42, 24, 12);

        m_musicLEDB.setForeground(new java.awt.Color(255, 255, 255));
        m_musicLEDB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_musicLEDB.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
        m_musicLEDB.setFocusable(false);
        m_musicLEDB.setIconTextGap(0);
        m_groupBView.add(m_musicLEDB);
        m_musicLEDB.setBounds(17, 74, 24, 12);

        m_barBLabel_0.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barBLabel_0.setForeground(new java.awt.Color(204, 204, 204));
        m_barBLabel_0.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barBLabel_0.setText("0");
        m_groupBView.add(m_barBLabel_0);
        m_barBLabel_0.setBounds(6, 124, 20, 15);

        m_barBLabel_1.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barBLabel_1.setForeground(new java.awt.Color(204, 204, 204));
        m_barBLabel_1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barBLabel_1.setText("-3");
        m_groupBView.add(m_barBLabel_1);
        m_barBLabel_1.setBounds(6, 151, 20, 15);

        m_barBLabel_2.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barBLabel_2.setForeground(new java.awt.Color(204, 204, 204));
        m_barBLabel_2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barBLabel_2.setText("-6");
        m_groupBView.add(m_barBLabel_2);
        m_barBLabel_2.setBounds(6, 178, 20, 15);

        m_barBLabel_3.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barBLabel_3.setForeground(new java.awt.Color(204, 204, 204));
        m_barBLabel_3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barBLabel_3.setText("-9");
        m_groupBView.add(m_barBLabel_3);
        m_barBLabel_3.setBounds(6, 205, 20, 15);

        m_barBLabel_4.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barBLabel_4.setForeground(new java.awt.Color(204, 204, 204));
        m_barBLabel_4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barBLabel_4.setText("-12");
        m_groupBView.add(m_barBLabel_4);
        m_barBLabel_4.setBounds(6, 232, 20, 15);

        m_barBLabel_5.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barBLabel_5.setForeground(new java.awt.Color(204, 204, 204));
        m_barBLabel_5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barBLabel_5.setText("-15");
        m_groupBView.add(m_barBLabel_5);
        m_barBLabel_5.setBounds(6, 259, 20, 15);

        m_nomGainLimitBTF.setBackground(new java.awt.Color(190, 190, 190));
        m_nomGainLimitBTF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_nomGainLimitBTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_nomGainLimitBTF.setText("-100.0");
        m_nomGainLimitBTF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_nomGainLimitBTF.setName("1"); // NOI18N
        m_nomGainLimitBTF.setNextFocusableComponent(m_nomGainLimitCTF);
        m_nomGainLimitBTF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_nomGainLimitBTF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_nomGainLimitBTF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                NomGainLimitFocusLost(evt);
            }
        });
        m_nomGainLimitBTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                NomGainLimitKeyReleased(evt);
            }
        });
        m_groupBView.add(m_nomGainLimitBTF);
        m_nomGainLimitBTF.setBounds(8, 299, 45, 25);

        m_musicThresholdBTF.setBackground(new java.awt.Color(190, 190, 190));
        m_musicThresholdBTF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_musicThresholdBTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_musicThresholdBTF.setText("-100.0");
        m_musicThresholdBTF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_musicThresholdBTF.setName("5"); // NOI18N
        m_musicThresholdBTF.setNextFocusableComponent(m_musicThresholdCTF);
        m_musicThresholdBTF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_musicThresholdBTF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_musicThresholdBTF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                MusicThresholdFocusLost(evt);
            }
        });
        m_musicThresholdBTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                MusicThresholdKeyReleased(evt);
            }
        });
        m_groupBView.add(m_musicThresholdBTF);
        m_musicThresholdBTF.setBounds(8, 362, 45, 25);

        m_autoMixDepthBTF.setBackground(new java.awt.Color(190, 190, 190));
        m_autoMixDepthBTF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_autoMixDepthBTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_autoMixDepthBTF.setText("-100.0");
        m_autoMixDepthBTF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_autoMixDepthBTF.setName("9"); // NOI18N
        m_autoMixDepthBTF.setNextFocusableComponent(m_autoMixDepthCTF);
        m_autoMixDepthBTF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_autoMixDepthBTF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_autoMixDepthBTF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                AutoMixDepthFocusLost(evt);
            }
        });
        m_autoMixDepthBTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                AutoMixDepthKeyReleased(evt);
            }
        });
        m_groupBView.add(m_autoMixDepthBTF);
        m_autoMixDepthBTF.setBounds(8, 421, 45, 25);

        m_bargraphB.setBackground(new java.awt.Color(0, 0, 0));
        m_bargraphB.setBorder(null);
        m_bargraphB.setForeground(new java.awt.Color(255, 102, 0));
        m_bargraphB.setMaximum(120);
        m_bargraphB.setOrientation(javax.swing.JProgressBar.VERTICAL);
        m_bargraphB.setValue(60);
        m_bargraphB.setBorderPainted(false);
        m_groupBView.add(m_bargraphB);
        m_bargraphB.setBounds(33, 131, 14, 137);

        m_nomView.add(m_groupBView);
        m_groupBView.setBounds(56, 0, 58, 470);

        m_groupCView.setOpaque(false);
        m_groupCView.setLayout(null);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel3.setForeground(new java.awt.Color(204, 204, 204));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("c");
        m_groupCView.add(jLabel3);
        jLabel3.setBounds(0, 4, 58, 21);

        m_speechLEDC.setForeground(new java.awt.Color(255, 255, 255));
        m_speechLEDC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_speechLEDC.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
        m_speechLEDC.setFocusable(false);
        m_speechLEDC.setIconTextGap(0);
        m_groupCView.add(m_speechLEDC);
        m_speechLEDC.setBounds(17, 42, 24, 12);

        m_musicLEDC.setForeground(new java.awt.Color(255, 255, 255));
        m_musicLEDC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_musicLEDC.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
        m_musicLEDC.setFocusable(false);
        m_musicLEDC.setIconTextGap(0);
        m_groupCView.add(m_musicLEDC);
        m_musicLEDC.setBounds(17, 74, 24, 12);

        m_barCLabel_0.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barCLabel_0.setForeground(new java.awt.Color(204, 204, 204));
        m_barCLabel_0.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barCLabel_0.setText("0");
        m_groupCView.add(m_barCLabel_0);
        m_barCLabel_0.setBounds(6, 124, 20, 15);

        m_barCLabel_1.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barCLabel_1.setForeground(new java.awt.Color(204, 204, 204));
        m_barCLabel_1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barCLabel_1.setText("-3");
        m_groupCView.add(m_barCLabel_1);
        m_barCLabel_1.setBounds(6, 151, 20, 15);

        m_barCLabel_2.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barCLabel_2.setForeground(new java.awt.Color(204, 204, 204));
        m_barCLabel_2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barCLabel_2.setText("-6");
        m_groupCView.add(m_barCLabel_2);
        m_barCLabel_2.setBounds(6, 178, 20, 15);

        m_barCLabel_3.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barCLabel_3.setForeground(new java.awt.Color(204, 204, 204));
        m_barCLabel_3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barCLabel_3.setText("-9");
        m_groupCView.add(m_barCLabel_3);
        m_barCLabel_3.setBounds(6, 205, 20, 15);

        m_barCLabel_4.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barCLabel_4.setForeground(new java.awt.Color(204, 204, 204));
        m_barCLabel_4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barCLabel_4.setText("-12");
        m_groupCView.add(m_barCLabel_4);
        m_barCLabel_4.setBounds(6, 232, 20, 15);

        m_barCLabel_5.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barCLabel_5.setForeground(new java.awt.Color(204, 204, 204));
        m_barCLabel_5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barCLabel_5.setText("-15");
        m_groupCView.add(m_barCLabel_5);
        m_barCLabel_5.setBounds(6, 259, 20, 15);

        m_nomGainLimitCTF.setBackground(new java.awt.Color(190, 190, 190));
        m_nomGainLimitCTF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_nomGainLimitCTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_nomGainLimitCTF.setText("-100.0");
        m_nomGainLimitCTF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_nomGainLimitCTF.setName("2"); // NOI18N
        m_nomGainLimitCTF.setNextFocusableComponent(m_musicThresholdATF);
        m_nomGainLimitCTF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_nomGainLimitCTF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_nomGainLimitCTF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                NomGainLimitFocusLost(evt);
            }
        });
        m_nomGainLimitCTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                NomGainLimitKeyReleased(evt);
            }
        });
        m_groupCView.add(m_nomGainLimitCTF);
        m_nomGainLimitCTF.setBounds(8, 299, 45, 25);

        m_musicThresholdCTF.setBackground(new java.awt.Color(190, 190, 190));
        m_musicThresholdCTF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_musicThresholdCTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_musicThresholdCTF.setText("-100.0");
        m_musicThresholdCTF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_musicThresholdCTF.setName("6"); // NOI18N
        m_musicThresholdCTF.setNextFocusableComponent(m_autoMixDepthATF);
        m_musicThresholdCTF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_musicThresholdCTF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_musicThresholdCTF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                MusicThresholdFocusLost(evt);
            }
        });
        m_musicThresholdCTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                MusicThresholdKeyReleased(evt);
            }
        });
        m_groupCView.add(m_musicThresholdCTF);
        m_musicThresholdCTF.setBounds(8, 362, 45, 25);

        m_autoMixDepthCTF.setBackground(new java.awt.Color(190, 190, 190));
        m_autoMixDepthCTF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_autoMixDepthCTF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_autoMixDepthCTF.setText("-100.0");
        m_autoMixDepthCTF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_autoMixDepthCTF.setName("10"); // NOI18N
        m_autoMixDepthCTF.setNextFocusableComponent(m_nomGainLimitATF);
        m_autoMixDepthCTF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                MousePressedHandler(evt);
            }
        });
        m_autoMixDepthCTF.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                MouseDraggedHandler(evt);
            }
        });
        m_autoMixDepthCTF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                AutoMixDepthFocusLost(evt);
            }
        });
        m_autoMixDepthCTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                AutoMixDepthKeyReleased(evt);
            }
        });
        m_groupCView.add(m_autoMixDepthCTF);
        m_autoMixDepthCTF.setBounds(8, 421, 45, 25);

        m_bargraphC.setBackground(new java.awt.Color(0, 0, 0));
        m_bargraphC.setBorder(null);
        m_bargraphC.setForeground(new java.awt.Color(255, 102, 0));
        m_bargraphC.setMaximum(120);
        m_bargraphC.setOrientation(javax.swing.JProgressBar.VERTICAL);
        m_bargraphC.setValue(60);
        m_bargraphC.setBorderPainted(false);
        m_groupCView.add(m_bargraphC);
        m_bargraphC.setBounds(33, 131, 14, 137);

        m_nomView.add(m_groupCView);
        m_groupCView.setBounds(111, 0, 58, 470);

        add(m_nomView);
        // While visible, the overlay covers the panel from y 115 down, on top of the switches,
        // clock panel and group buttons.
        m_nomView.setBounds(0, 115, 173, 487);

        m_modelName.setFont(new java.awt.Font("Tahoma", 1, 14));
        m_modelName.setForeground(new java.awt.Color(204, 204, 204));
        m_modelName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Default text; setUDPComm and setDevType replace it per model.
        m_modelName.setText("Dugan-MY16");
        m_modelName.setFocusable(false);
        add(m_modelName);
        m_modelName.setBounds(10, 2, 155, 26);

        m_linkGroupView.setOpaque(false);
        m_linkGroupView.setLayout(null);

        m_linkGroupLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_linkGroupLabel.setForeground(new java.awt.Color(204, 204, 204));
        m_linkGroupLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_linkGroupLabel.setText("system");
        m_linkGroupView.add(m_linkGroupLabel);
        m_linkGroupLabel.setBounds(8, -5, 44, 26);

        m_linkGroupBT.setBackground(new java.awt.Color(100, 100, 100));
        m_linkGroupBT.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_linkGroupBT.setForeground(new java.awt.Color(204, 204, 204));
        m_linkGroupBT.setText("off");
        m_linkGroupBT.setToolTipText("Click to change link group");
        m_linkGroupBT.setBorder(null);
        m_linkGroupBT.setBorderPainted(false);
        m_linkGroupBT.setFocusable(false);
        m_linkGroupBT.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_linkGroupBT.setMaximumSize(new java.awt.Dimension(42, 24));
        m_linkGroupBT.setMinimumSize(new java.awt.Dimension(42, 24));
        m_linkGroupBT.setPreferredSize(new java.awt.Dimension(44, 44));
        m_linkGroupBT.setSelected(true);
        m_linkGroupBT.setSize(new java.awt.Dimension(44, 44));
        m_linkGroupBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_linkGroupBTActionPerformed(evt);
            }
        });
        m_linkGroupView.add(m_linkGroupBT);
        // The button lies inside m_linkGroupView, and setUDPComm moves the whole view, not the
        // button, per model.
        m_linkGroupBT.setBounds(8, 17, 44, 44);

        add(m_linkGroupView);
        m_linkGroupView.setBounds(59, 197, 60, 75);

        m_clockPanel.setOpaque(false);
        m_clockPanel.setLayout(null);

        m_lockLED.setForeground(new java.awt.Color(255, 255, 255));
        m_lockLED.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Design-time icon; the constructor replaces it with the scaled off LED.
        m_lockLED.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/green_led.jpg"))); // NOI18N
        m_lockLED.setFocusable(false);
        m_lockLED.setIconTextGap(0);
        m_clockPanel.add(m_lockLED);
        m_lockLED.setBounds(40, 44, 24, 12);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel7.setForeground(new java.awt.Color(204, 204, 204));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("clock");
        jLabel7.setFocusable(false);
        m_clockPanel.add(jLabel7);
        jLabel7.setBounds(27, 8, 50, 26);

        jLabel8.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel8.setForeground(new java.awt.Color(204, 204, 204));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("lock");
        jLabel8.setFocusable(false);
        m_clockPanel.add(jLabel8);
        jLabel8.setBounds(27, 21, 50, 26);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel9.setForeground(new java.awt.Color(204, 204, 204));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("clock");
        jLabel9.setFocusable(false);
        m_clockPanel.add(jLabel9);
        jLabel9.setBounds(27, 56, 50, 26);

        jLabel11.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel11.setForeground(new java.awt.Color(204, 204, 204));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText("source");
        jLabel11.setFocusable(false);
        m_clockPanel.add(jLabel11);
        jLabel11.setBounds(27, 68, 50, 26);

        m_clockSource.setBackground(new java.awt.Color(100, 100, 100));
        m_clockSource.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_clockSource.setForeground(new java.awt.Color(204, 204, 204));
        m_clockSource.setToolTipText("<html><center>Click to view or<br>change clock source.</center></html>");
        m_clockSource.setBorder(null);
        m_clockSource.setBorderPainted(false);
        m_clockSource.setFocusable(false);
        m_clockSource.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_clockSource.setIconTextGap(0);
        m_clockSource.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_clockSource.setMaximumSize(new java.awt.Dimension(36, 36));
        m_clockSource.setMinimumSize(new java.awt.Dimension(36, 36));
        m_clockSource.setPreferredSize(new java.awt.Dimension(44, 44));
        m_clockSource.setSize(new java.awt.Dimension(44, 44));
        m_clockSource.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_clockSourceActionPerformed(evt);
            }
        });
        m_clockPanel.add(m_clockSource);
        m_clockSource.setBounds(32, 91, 44, 44);

        add(m_clockPanel);
        // Clock lock LED and source button. setUDPComm hides this panel for every model but
        // MODEL_E3.
        m_clockPanel.setBounds(62, 184, 88, 182);

        m_firmware.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_firmware.setForeground(new java.awt.Color(204, 204, 204));
        m_firmware.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_firmware.setText("Firmware: V1.0");
        m_firmware.setFocusable(false);
        add(m_firmware);
        m_firmware.setBounds(10, 20, 155, 26);

        m_online.setForeground(new java.awt.Color(255, 255, 255));
        m_online.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_online.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/green_led.jpg"))); // NOI18N
        m_online.setFocusable(false);
        m_online.setIconTextGap(0);
        add(m_online);
        m_online.setBounds(75, 93, 24, 12);

        m_showMixer.setBackground(new java.awt.Color(100, 100, 100));
        m_showMixer.setToolTipText("<html><center>Click to view or<br>change clock source.</center></html>");
        m_showMixer.setBorder(null);
        m_showMixer.setBorderPainted(false);
        m_showMixer.setContentAreaFilled(false);
        m_showMixer.setFocusable(false);
        m_showMixer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_showMixer.setIconTextGap(0);
        m_showMixer.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_showMixer.setMaximumSize(new java.awt.Dimension(36, 36));
        m_showMixer.setMinimumSize(new java.awt.Dimension(36, 36));
        m_showMixer.setPreferredSize(new java.awt.Dimension(44, 44));
        m_showMixer.setSize(new java.awt.Dimension(44, 44));
        m_showMixer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_showMixerActionPerformed(evt);
            }
        });
        add(m_showMixer);
        m_showMixer.setBounds(94, 336, 44, 44);

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel6.setForeground(new java.awt.Color(204, 204, 204));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("online");
        jLabel6.setFocusable(false);
        add(jLabel6);
        jLabel6.setBounds(10, 70, 155, 26);

        // Read-only switch. A click only opens a message dialog, and the picture comes from
        // UDPMasterListener.
        m_master.setBackground(new java.awt.Color(30, 30, 30));
        m_master.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/switch_up.jpg"))); // NOI18N
        m_master.setToolTipText("<html>Read only.<br>Change at unit.</html>");
        m_master.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_master.setFocusable(false);
        m_master.setMaximumSize(new java.awt.Dimension(24, 45));
        m_master.setMinimumSize(new java.awt.Dimension(24, 45));
        m_master.setPreferredSize(new java.awt.Dimension(24, 45));
        m_master.setSize(new java.awt.Dimension(24, 45));
        m_master.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_masterMouseClicked(evt);
            }
        });
        add(m_master);
        m_master.setBounds(75, 129, 24, 45);

        m_headroom.setBackground(new java.awt.Color(30, 30, 30));
        m_headroom.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/switch_up.jpg"))); // NOI18N
        m_headroom.setToolTipText("<html>Read only.<br>Change at unit.</html>");
        m_headroom.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_headroom.setFocusable(false);
        m_headroom.setMaximumSize(new java.awt.Dimension(24, 45));
        m_headroom.setMinimumSize(new java.awt.Dimension(24, 45));
        m_headroom.setPreferredSize(new java.awt.Dimension(24, 45));
        m_headroom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_headroomMouseClicked(evt);
            }
        });
        add(m_headroom);
        m_headroom.setBounds(125, 129, 24, 45);

        m_masterNormal.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_masterNormal.setForeground(new java.awt.Color(204, 204, 204));
        m_masterNormal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_masterNormal.setText("master");
        m_masterNormal.setFocusable(false);
        add(m_masterNormal);
        m_masterNormal.setBounds(65, 106, 45, 26);

        m_masterSlave.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_masterSlave.setForeground(new java.awt.Color(204, 204, 204));
        m_masterSlave.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_masterSlave.setText("slave");
        m_masterSlave.setFocusable(false);
        add(m_masterSlave);
        m_masterSlave.setBounds(63, 169, 46, 26);

        m_headroomPlus4.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_headroomPlus4.setForeground(new java.awt.Color(204, 204, 204));
        m_headroomPlus4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Default captions around the headroom switch. setUDPComm keeps these texts for MODEL_MY
        // and uses '+4' and '-10' for the other models that show the switch.
        m_headroomPlus4.setText("48k");
        m_headroomPlus4.setFocusable(false);
        add(m_headroomPlus4);
        m_headroomPlus4.setBounds(114, 106, 45, 26);

        m_headroomMinus10.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_headroomMinus10.setForeground(new java.awt.Color(204, 204, 204));
        m_headroomMinus10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_headroomMinus10.setText("96k");
        m_headroomMinus10.setFocusable(false);
        add(m_headroomMinus10);
        m_headroomMinus10.setBounds(114, 169, 45, 26);

        // Name field styled like a label. Typing turns its text red (see m_unitNameKeyReleased),
        // and committing or cancelling turns it back to this yellow.
        m_unitName.setBackground(new java.awt.Color(38, 38, 38));
        m_unitName.setFont(new java.awt.Font("Tahoma", 1, 14));
        m_unitName.setForeground(new java.awt.Color(255, 255, 51));
        m_unitName.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_unitName.setText("My Unit");
        m_unitName.setBorder(null);
        m_unitName.setCaretColor(new java.awt.Color(255, 255, 255));
        m_unitName.setSelectedTextColor(new java.awt.Color(51, 51, 51));
        m_unitName.setSelectionColor(new java.awt.Color(255, 255, 255));
        m_unitName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                m_unitNameFocusLost(evt);
            }
        });
        m_unitName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                m_unitNameKeyReleased(evt);
            }
        });
        add(m_unitName);
        m_unitName.setBounds(7, 54, 160, 26);

        m_dspFirmware1.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_dspFirmware1.setForeground(new java.awt.Color(204, 204, 204));
        m_dspFirmware1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Fixed text; nothing in this class updates it.
        m_dspFirmware1.setText("CP-J: V2.15");
        m_dspFirmware1.setFocusable(false);
        add(m_dspFirmware1);
        m_dspFirmware1.setBounds(10, 35, 155, 26);

        m_audioSelectAnalog.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_audioSelectAnalog.setForeground(new java.awt.Color(204, 204, 204));
        m_audioSelectAnalog.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_audioSelectAnalog.setText("analog");
        m_audioSelectAnalog.setFocusable(false);
        add(m_audioSelectAnalog);
        m_audioSelectAnalog.setBounds(11, 106, 45, 26);

        // Picture set by UDPAdatAudioListener. A click sends a change only on MODEL_E; on other
        // models it shows a message.
        m_audioSelect.setBackground(new java.awt.Color(30, 30, 30));
        m_audioSelect.setForeground(new java.awt.Color(50, 50, 50));
        m_audioSelect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/switch_up.jpg"))); // NOI18N
        m_audioSelect.setToolTipText("<html>Read only.<br>Change at unit.</html>");
        m_audioSelect.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_audioSelect.setFocusable(false);
        m_audioSelect.setMaximumSize(new java.awt.Dimension(24, 45));
        m_audioSelect.setMinimumSize(new java.awt.Dimension(24, 45));
        m_audioSelect.setPreferredSize(new java.awt.Dimension(24, 45));
        m_audioSelect.setSize(new java.awt.Dimension(24, 45));
        m_audioSelect.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_audioSelectMouseClicked(evt);
            }
        });
        add(m_audioSelect);
        m_audioSelect.setBounds(21, 129, 24, 45);

        m_audioSelectDigital.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_audioSelectDigital.setForeground(new java.awt.Color(204, 204, 204));
        m_audioSelectDigital.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_audioSelectDigital.setText("digital");
        m_audioSelectDigital.setFocusable(false);
        add(m_audioSelectDigital);
        m_audioSelectDigital.setBounds(11, 169, 45, 26);

        m_factoryDefault.setBackground(new java.awt.Color(100, 100, 100));
        m_factoryDefault.setForeground(new java.awt.Color(100, 100, 100));
        // The click opens a confirmation dialog before anything is sent (see
        // m_factoryDefaultActionPerformed).
        m_factoryDefault.setToolTipText("<html><center>Click to reset unit<br> to factory defaults. </center></html>");
        m_factoryDefault.setBorder(null);
        m_factoryDefault.setBorderPainted(false);
        m_factoryDefault.setFocusable(false);
        m_factoryDefault.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_factoryDefault.setIconTextGap(0);
        m_factoryDefault.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_factoryDefault.setMaximumSize(new java.awt.Dimension(36, 36));
        m_factoryDefault.setMinimumSize(new java.awt.Dimension(36, 36));
        m_factoryDefault.setPreferredSize(new java.awt.Dimension(44, 44));
        m_factoryDefault.setSize(new java.awt.Dimension(44, 44));
        m_factoryDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_factoryDefaultActionPerformed(evt);
            }
        });
        add(m_factoryDefault);
        m_factoryDefault.setBounds(16, 214, 44, 44);

        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel10.setForeground(new java.awt.Color(204, 204, 204));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("reset");
        add(jLabel10);
        jLabel10.setBounds(15, 192, 45, 26);

        m_cardMode.setBackground(new java.awt.Color(30, 30, 30));
        m_cardMode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/switch_up.jpg"))); // NOI18N
        m_cardMode.setToolTipText("<html>Read only.<br>Change at unit.</html>");
        m_cardMode.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        m_cardMode.setFocusable(false);
        m_cardMode.setMaximumSize(new java.awt.Dimension(24, 45));
        m_cardMode.setMinimumSize(new java.awt.Dimension(24, 45));
        m_cardMode.setPreferredSize(new java.awt.Dimension(24, 45));
        m_cardMode.setSize(new java.awt.Dimension(24, 45));
        m_cardMode.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                m_cardModeMouseClicked(evt);
            }
        });
        add(m_cardMode);
        m_cardMode.setBounds(125, 215, 24, 45);

        m_cardModeNative.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_cardModeNative.setForeground(new java.awt.Color(204, 204, 204));
        m_cardModeNative.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_cardModeNative.setText("native");
        m_cardModeNative.setFocusable(false);
        add(m_cardModeNative);
        m_cardModeNative.setBounds(118, 192, 45, 26);

        m_cardModeEmulation.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_cardModeEmulation.setForeground(new java.awt.Color(204, 204, 204));
        m_cardModeEmulation.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_cardModeEmulation.setText("legacy");
        m_cardModeEmulation.setFocusable(false);
        add(m_cardModeEmulation);
        m_cardModeEmulation.setBounds(115, 255, 45, 26);

        // Starts as green 'gain', the first step of the cycle in m_meterSelectActionPerformed.
        m_meterSelect.setBackground(new java.awt.Color(100, 100, 100));
        m_meterSelect.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_meterSelect.setForeground(new java.awt.Color(51, 255, 0));
        m_meterSelect.setText("gain");
        m_meterSelect.setToolTipText("Click to change meter mode.");
        m_meterSelect.setBorder(null);
        m_meterSelect.setBorderPainted(false);
        m_meterSelect.setFocusable(false);
        m_meterSelect.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_meterSelect.setMaximumSize(new java.awt.Dimension(42, 24));
        m_meterSelect.setMinimumSize(new java.awt.Dimension(42, 24));
        m_meterSelect.setPreferredSize(new java.awt.Dimension(44, 44));
        m_meterSelect.setSelected(true);
        m_meterSelect.setSize(new java.awt.Dimension(44, 44));
        m_meterSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_meterSelectActionPerformed(evt);
            }
        });
        add(m_meterSelect);
        m_meterSelect.setBounds(16, 275, 44, 44);

        m_meterSelectLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_meterSelectLabel.setForeground(new java.awt.Color(204, 204, 204));
        m_meterSelectLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_meterSelectLabel.setText("meters");
        add(m_meterSelectLabel);
        m_meterSelectLabel.setBounds(15, 253, 45, 26);

        // Three columns of override, preset and mute buttons at x 7, 62 and 117, with captions a-c
        // above them. UDPGroupCountListener moves and hides whole columns, and setUDPComm moves
        // the whole block.
        m_bottomControls.setOpaque(false);
        m_bottomControls.setPreferredSize(new java.awt.Dimension(158, 225));
        m_bottomControls.setLayout(null);

        m_override.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/override_off.png"))); // NOI18N
        m_override.setToolTipText("");
        m_override.setBorder(null);
        m_override.setContentAreaFilled(false);
        m_override.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        m_override.setFocusable(false);
        m_override.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Override and mute act on mouse release, not on the button's ActionEvent, so they react
        // even to a press that is released elsewhere over the button.
        m_override.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_overrideMouseReleased(evt);
            }
        });
        m_bottomControls.add(m_override);
        m_override.setBounds(7, 19, 50, 50);

        m_preset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/preset_off.png"))); // NOI18N
        m_preset.setToolTipText("");
        m_preset.setBorder(null);
        m_preset.setContentAreaFilled(false);
        m_preset.setFocusable(false);
        m_preset.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Press does nothing; release sends the preset command.
        m_preset.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                m_presetMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_presetMouseReleased(evt);
            }
        });
        m_bottomControls.add(m_preset);
        m_preset.setBounds(7, 77, 50, 50);

        m_mute.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/mute_uc_off.png"))); // NOI18N
        m_mute.setToolTipText("");
        m_mute.setBorderPainted(false);
        m_mute.setContentAreaFilled(false);
        m_mute.setFocusable(false);
        m_mute.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_mute.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_muteMouseReleased(evt);
            }
        });
        m_bottomControls.add(m_mute);
        m_mute.setBounds(7, 135, 50, 50);

        m_override1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/override_off.png"))); // NOI18N
        m_override1.setToolTipText("");
        m_override1.setBorder(null);
        m_override1.setContentAreaFilled(false);
        m_override1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        m_override1.setFocusable(false);
        m_override1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_override1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_override1MouseReleased(evt);
            }
        });
        m_bottomControls.add(m_override1);
        m_override1.setBounds(62, 19, 50, 50);

        m_preset1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/preset_off.png"))); // NOI18N
        m_preset1.setToolTipText("");
        m_preset1.setBorder(null);
        m_preset1.setContentAreaFilled(false);
        m_preset1.setFocusable(false);
        m_preset1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_preset1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                m_preset1MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_preset1MouseReleased(evt);
            }
        });
        m_bottomControls.add(m_preset1);
        m_preset1.setBounds(62, 77, 50, 50);

        m_mute1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/mute_uc_off.png"))); // NOI18N
        m_mute1.setToolTipText("");
        m_mute1.setBorderPainted(false);
        m_mute1.setContentAreaFilled(false);
        m_mute1.setFocusable(false);
        m_mute1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_mute1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_mute1MouseReleased(evt);
            }
        });
        m_bottomControls.add(m_mute1);
        m_mute1.setBounds(62, 135, 50, 50);

        m_override2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/override_off.png"))); // NOI18N
        m_override2.setToolTipText("");
        m_override2.setBorder(null);
        m_override2.setContentAreaFilled(false);
        m_override2.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        m_override2.setFocusable(false);
        m_override2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_override2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_override2MouseReleased(evt);
            }
        });
        m_bottomControls.add(m_override2);
        m_override2.setBounds(117, 19, 50, 50);

        m_preset2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/preset_off.png"))); // NOI18N
        m_preset2.setToolTipText("");
        m_preset2.setBorder(null);
        m_preset2.setContentAreaFilled(false);
        m_preset2.setFocusable(false);
        m_preset2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_preset2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                m_preset2MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_preset2MouseReleased(evt);
            }
        });
        m_bottomControls.add(m_preset2);
        m_preset2.setBounds(117, 77, 50, 50);

        m_mute2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/mute_uc_off.png"))); // NOI18N
        m_mute2.setToolTipText("");
        m_mute2.setBorderPainted(false);
        m_mute2.setContentAreaFilled(false);
        m_mute2.setFocusable(false);
        m_mute2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_mute2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_mute2MouseReleased(evt);
            }
        });
        m_bottomControls.add(m_mute2);
        m_mute2.setBounds(117, 135, 50, 50);

        m_grp1Label.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_grp1Label.setForeground(new java.awt.Color(204, 204, 204));
        m_grp1Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_grp1Label.setText("a");
        m_grp1Label.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        m_bottomControls.add(m_grp1Label);
        m_grp1Label.setBounds(7, 1, 50, 18);

        m_grp2Label.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_grp2Label.setForeground(new java.awt.Color(204, 204, 204));
        m_grp2Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_grp2Label.setText("b");
        m_grp2Label.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        m_bottomControls.add(m_grp2Label);
        m_grp2Label.setBounds(62, 1, 50, 18);

        m_grp3Label.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_grp3Label.setForeground(new java.awt.Color(204, 204, 204));
        m_grp3Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_grp3Label.setText("c");
        m_grp3Label.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        m_bottomControls.add(m_grp3Label);
        m_grp3Label.setBounds(117, 1, 50, 18);

        add(m_bottomControls);
        m_bottomControls.setBounds(0, 380, 173, 225);

        m_showNOM.setBackground(new java.awt.Color(80, 80, 80));
        m_showNOM.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_showNOM.setForeground(new java.awt.Color(204, 204, 204));
        m_showNOM.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led1_off.png"))); // NOI18N
        m_showNOM.setText("<   >");
        m_showNOM.setToolTipText("Show NOM window");
        m_showNOM.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        m_showNOM.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_showNOM.setIconTextGap(0);
        m_showNOM.setMargin(new java.awt.Insets(0, -12, 0, 0));
        m_showNOM.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led1_off_down.png"))); // NOI18N
        m_showNOM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_showNOMActionPerformed(evt);
            }
        });
        add(m_showNOM);
        m_showNOM.setBounds(159, 115, 41, 40);

        m_mixerLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_mixerLabel.setForeground(new java.awt.Color(204, 204, 204));
        m_mixerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_mixerLabel.setText("mix bus");
        m_mixerLabel.setFocusable(false);
        add(m_mixerLabel);
        m_mixerLabel.setBounds(85, 314, 60, 26);

        // Its text comes from the channel-count listeners, and setUDPComm moves it per model.
        // UDPAdatAudioListener replaces this tooltip on MODEL_E3.
        m_nChannelSel.setBackground(new java.awt.Color(100, 100, 100));
        m_nChannelSel.setFont(new java.awt.Font("Tahoma", 1, 14));
        m_nChannelSel.setForeground(new java.awt.Color(204, 204, 204));
        m_nChannelSel.setText("16");
        m_nChannelSel.setToolTipText("Click to change meter mode.");
        m_nChannelSel.setBorder(null);
        m_nChannelSel.setBorderPainted(false);
        m_nChannelSel.setFocusable(false);
        m_nChannelSel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_nChannelSel.setMaximumSize(new java.awt.Dimension(42, 24));
        m_nChannelSel.setMinimumSize(new java.awt.Dimension(42, 24));
        m_nChannelSel.setPreferredSize(new java.awt.Dimension(44, 44));
        m_nChannelSel.setSelected(true);
        m_nChannelSel.setSize(new java.awt.Dimension(44, 44));
        m_nChannelSel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_nChannelSelActionPerformed(evt);
            }
        });
        add(m_nChannelSel);
        m_nChannelSel.setBounds(117, 130, 44, 44);
    }

    /**
     * Loads an image from the class path by absolute path. It returns the image scaled to width by
     * height with smooth scaling, or unscaled when either size is 0, or null when the resource is
     * missing. Callers pass component sizes, for example 50 by 50 for the group buttons and 24 by
     * 12 for the LEDs.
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

    /**
     * @param g
     */
    @Override
    public void paintComponent(Graphics g) {
        // super paints the panel background colour first, then the picture is drawn stretched to
        // the current size over it. Swing paints the children after paintComponent, so they stay
        // on top of the picture.
        super.paintComponent(g);

        if (bgImage != null) {
            g.drawImage(this.bgImage, 0, 0, this.getWidth(), this.getHeight(), this);
        }
    }

    /**
     * Nothing happens on press; the preset command is sent on release.
     */
    private void m_presetMousePressed(java.awt.event.MouseEvent evt) {
    }

    /**
     * Sends preset bit 1 (group a) and then 0, a momentary command. The lit face comes from
     * UDPSystemPresetListener. If the first send throws, the second is skipped.
     */
    private void m_presetMouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemPreset(1);
                m_udpComm.setSystemPreset(0);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Commits a changed name when the field loses focus. Without a link, the old name is put back.
     * unitName is not updated here; it changes when the unit echoes the name or setUnitName is
     * called. The editing flag is cleared in every case, so the next reported name replaces the
     * field text.
     */
    private void m_unitNameFocusLost(java.awt.event.FocusEvent evt) {
        if (!unitName.equals(m_unitName.getText())) {
            if (m_udpComm != null) {
                try {
                    m_udpComm.setUnitName(m_unitName.getText());
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                m_unitName.setText(unitName);
            }
        }
        editingName = false;
        m_unitName.setForeground(new Color(255, 255, 51));
    }

    /**
     * Enter commits like loss of focus, and Escape restores unitName. Any other key, including
     * arrows and Shift, marks the field as being edited and turns the text red.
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

    /**
     * Asks for confirmation, then sends the factory preset and requests the current state with
     * GetCurrent. Without a link, no dialog is shown.
     */
    private void m_factoryDefaultActionPerformed(java.awt.event.ActionEvent evt) {
        int result;

        if (m_udpComm == null) {
            return;
        }

        result = JOptionPane.showConfirmDialog(this, "Proceed to reset unit to factory defaults?", "Unit Reset Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (result == JOptionPane.YES_OPTION) {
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

    /**
     * Cycles the meter mode on each click and colours the button text per mode: green 'gain',
     * yellow 'input', blue-green 'output'.
     */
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
        // The strips follow through this event; the unit sends every meter whatever the mode. If
        // the mode was not one of the three cases, old and new are equal and PropertyChangeSupport
        // sends no event.
        propertyChangeSupport.firePropertyChange("MeterMode", oldMode, barMode);
    }

    /**
     * Only MODEL_E takes the audio source from here. It sends the opposite of digitalAudio, and
     * the switch picture changes only when the unit reports back through adatAudio. Other models
     * get a message dialog.
     */
    private void m_audioSelectMouseClicked(java.awt.event.MouseEvent evt) {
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

    /**
     * Opens the clock menu with its top-left corner on the button's top-left corner in
     * m_clockPanel.
     */
    private void m_clockSourceActionPerformed(java.awt.event.ActionEvent evt) {
        m_clockSrcMenu.show(m_clockPanel, m_clockSource.getX(), m_clockSource.getY());
    }

    /**
     * Card mode is read-only here; a click only shows where to change it.
     */
    private void m_cardModeMouseClicked(java.awt.event.MouseEvent evt) {
        JOptionPane.showMessageDialog(null, "Please change the setting on the card.");
    }

    private void m_preset1MousePressed(java.awt.event.MouseEvent evt) {
    }

    /**
     * Same as m_presetMouseReleased, with bit 2 for group b.
     */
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

    /**
     * Same as m_presetMouseReleased, with bit 4 for group c.
     */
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

    /**
     * Toggles override for group a: bit 0 of the last reported mask is flipped and the whole mask
     * sent, so the other groups' overrides go out unchanged. UpdateConfig then tells panel
     * listeners; it is not fired if the send throws.
     */
    private void m_overrideMouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemOverride(bOverride ^ 0x01);
                propertyChangeSupport.firePropertyChange("UpdateConfig", false, true);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Toggles group a's mute the same way, from bMute. No UpdateConfig event is fired for mutes.
     */
    private void m_muteMouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemMute(bMute ^ 0x01);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Group b's override, bit 1; otherwise as m_overrideMouseReleased.
     */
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

    /**
     * Group b's mute, bit 1.
     */
    private void m_mute1MouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemMute(bMute ^ 0x02);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Group c's override, bit 2.
     */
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

    /**
     * Group c's mute, bit 2.
     */
    private void m_mute2MouseReleased(java.awt.event.MouseEvent evt) {
        if (m_udpComm != null) {
            try {
                m_udpComm.setSystemMute(bMute ^ 0x04);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Opens the System ID menu over the button, in m_linkGroupView coordinates.
     */
    private void m_linkGroupBTActionPerformed(java.awt.event.ActionEvent evt) {
        m_linkGroupMenu.show(m_linkGroupView, m_linkGroupBT.getX(), m_linkGroupBT.getY());
    }

    /**
     * The master and headroom switches are read-only; clicks only show a message.
     */
    private void m_masterMouseClicked(java.awt.event.MouseEvent evt) {
        JOptionPane.showMessageDialog(null, "Please change the setting at the back of the unit.");
    }

    private void m_headroomMouseClicked(java.awt.event.MouseEvent evt) {
        JOptionPane.showMessageDialog(null, "Please change the setting at the back of the unit.");
    }

    /**
     * Commits a NOM gain limit when its field loses focus, even when nothing was typed. The field
     * decides the channel. The value is clamped to 1-32, shown with one decimal and sent only if
     * it differs from the stored full-precision value. nomGainLimit is not written here; it
     * changes when the unit echoes the value. Example: '40' in channel b's field shows 32.0 and
     * sends 32.
     */
    private void NomGainLimitFocusLost(java.awt.event.FocusEvent evt) {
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

        try {
            // NumberFormat.parse reads a leading number and ignores trailing text, so '12.5 dB'
            // gives 12.5. Text with no leading number, such as an empty field, throws, and the
            // stored value is used instead.
            value = decimalFormat.parse(tf.getText()).doubleValue();
        } catch (ParseException ex) {
            Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            value = nomGainLimit[channel];
        }

        value = value < MIN_NOM_GAIN_LIMIT ? MIN_NOM_GAIN_LIMIT : value;
        value = value > MAX_NOM_GAIN_LIMIT ? MAX_NOM_GAIN_LIMIT : value;
        tf.setText(String.format("%.1f", value));
        if (value != nomGainLimit[channel]) {
            if (m_udpComm != null) {
                try {
                    m_udpComm.setNomGainLimit(channel, value);
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                // Without a link, the field is put back to the stored value and the clamped text
                // is discarded.
                tf.setText(String.format("%.1f", nomGainLimit[channel]));
            }
        }
        tf.setForeground(Color.black);
        // Clearing the flag lets UDPNomGainLimitListener update this field again.
        editingNomGainLimit = -1;
    }


    /**
     * Enter commits as on loss of focus, and Escape restores the stored value. Any other key marks
     * the channel as being edited and turns the text red, so incoming values for that channel are
     * dropped until the edit ends.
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

            value = value < MIN_NOM_GAIN_LIMIT ? MIN_NOM_GAIN_LIMIT : value;
            value = value > MAX_NOM_GAIN_LIMIT ? MAX_NOM_GAIN_LIMIT : value;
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
            tf.setText(String.format("%.1f", nomGainLimit[channel]));
            tf.setForeground(Color.black);
            editingNomGainLimit = -1;
        } else {
            tf.setForeground(Color.red);
            editingNomGainLimit = channel;
        }
    }


    /**
     * Commits a music threshold on loss of focus, like NomGainLimitFocusLost but clamped to -100
     * to 15. For example, '-120' on channel a shows and sends -100.0, and an unparsable text falls
     * back to the stored threshold, so nothing is sent.
     */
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

        value = value < MIN_MUSIC_THRESHOLD ? MIN_MUSIC_THRESHOLD : value;
        value = value > MAX_MUSIC_THRESHOLD ? MAX_MUSIC_THRESHOLD : value;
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
     * Key handling for the music threshold fields: Enter commits with the -100 to 15 clamp, Escape
     * restores musicThreshold, and any other key sets editingMusicThreshold so incoming thresholds
     * for that channel are dropped.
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

            value = value < MIN_MUSIC_THRESHOLD ? MIN_MUSIC_THRESHOLD : value;
            value = value > MAX_MUSIC_THRESHOLD ? MAX_MUSIC_THRESHOLD : value;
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
     * Commits an auto-mix depth on loss of focus, clamped to -60 to 0. For example, '-75' shows
     * and sends -60.0. As with the other settings, autoMixDepth itself changes only when the unit
     * echoes the value.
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

        value = value < MIN_AUTOMIX_DEPTH ? MIN_AUTOMIX_DEPTH : value;
        value = value > MAX_AUTOMIX_DEPTH ? MAX_AUTOMIX_DEPTH : value;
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

    /**
     * Key handling for the auto-mix depth fields, with the same Enter, Escape and
     * red-while-editing rules as the other two settings and the -60 to 0 clamp.
     */
    private void AutoMixDepthKeyReleased(java.awt.event.KeyEvent evt) {
        JTextField field = (javax.swing.JTextField)evt.getComponent();
        int channel;
        if( field == m_autoMixDepthATF) {
            channel = 0;
        } else if( field == m_autoMixDepthBTF) {
            channel = 1;
        } else if( field == m_autoMixDepthCTF) {
            channel = 2;
        } else {
            return;
        }
        if( evt.getKeyCode() == KeyEvent.VK_ENTER) {
            double value;
            try {
                value = decimalFormat.parse(field.getText()).doubleValue();
            } catch (ParseException e) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                value = autoMixDepth[channel];
            }
            if( value < MIN_AUTOMIX_DEPTH) value = MIN_AUTOMIX_DEPTH;
            if( value > MAX_AUTOMIX_DEPTH) value = MAX_AUTOMIX_DEPTH;
            field.setText(String.format("%.1f", value));
            if( value != autoMixDepth[channel]) {//  The value has changed. Send update to the array processors
                if( m_udpComm != null) {
                    try {
                        m_udpComm.setAutoMixDepth(channel, value);
                    } catch (IOException e) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                    }
                } else {
                    field.setText(String.format("%.1f", autoMixDepth[channel]));
                }
            }
            field.setForeground(Color.black);
            editingAutoMixDepth = -1;
        } else if( evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            field.setText(String.format("%.1f", autoMixDepth[channel]));
            field.setForeground(Color.black);
            editingAutoMixDepth = -1;
        } else {
            field.setForeground(Color.red);
            editingAutoMixDepth = channel;
        }
    }

    /**
     * Switches what the three bars show. Gain limiting draws inverted orange bars with a 0 to -15
     * scale; the reference modes draw upright green bars with a 0 to -60 scale. Each case shows
     * the cached bar level for its mode; for gain limiting and speech reference that is the last
     * value received while the mode was on.
     */
    private void setBargraphType(MasterBargraphType newValue) {
        bargraphType = newValue;
        switch(bargraphType) {
            case BARGRAPH_GAIN_LIMITING:
                m_bargraphA.setInverted(true);
                m_bargraphB.setInverted(true);
                m_bargraphC.setInverted(true);
                m_bargraphA.setForeground(new Color(0xff, 0x66, 0x00));
                m_bargraphB.setForeground(new Color(0xff, 0x66, 0x00));
                m_bargraphC.setForeground(new Color(0xff, 0x66, 0x00));
                m_bargraphType.setText("NOM gain limiting");
                m_barALabel_0.setText("0");
                m_barBLabel_0.setText("0");
                m_barCLabel_0.setText("0");
                m_barALabel_1.setText("-3");
                m_barBLabel_1.setText("-3");
                m_barCLabel_1.setText("-3");
                m_barALabel_2.setText("-6");
                m_barBLabel_2.setText("-6");
                m_barCLabel_2.setText("-6");
                m_barALabel_3.setText("-9");
                m_barBLabel_3.setText("-9");
                m_barCLabel_3.setText("-9");
                m_barALabel_4.setText("-12");
                m_barBLabel_4.setText("-12");
                m_barCLabel_4.setText("-12");
                m_barALabel_5.setText("-15");
                m_barBLabel_5.setText("-15");
                m_barCLabel_5.setText("-15");
                m_bargraphA.setValue(ngBarLevel[0]);
                m_bargraphB.setValue(ngBarLevel[1]);
                m_bargraphC.setValue(ngBarLevel[2]);
                break;
            case BARGRAPH_SPEECH_REFERENCE:
                m_bargraphA.setInverted(false);
                m_bargraphB.setInverted(false);
                m_bargraphC.setInverted(false);
                m_bargraphA.setForeground(Color.green);
                m_bargraphB.setForeground(Color.green);
                m_bargraphC.setForeground(Color.green);
                m_bargraphType.setText("speech reference level");
                m_barALabel_0.setText("0");
                m_barBLabel_0.setText("0");
                m_barCLabel_0.setText("0");
                m_barALabel_1.setText("-6");
                m_barBLabel_1.setText("-6");
                m_barCLabel_1.setText("-6");
                m_barALabel_2.setText("-12");
                m_barBLabel_2.setText("-12");
                m_barCLabel_2.setText("-12");
                m_barALabel_3.setText("-24");
                m_barBLabel_3.setText("-24");
                m_barCLabel_3.setText("-24");
                m_barALabel_4.setText("-36");
                m_barBLabel_4.setText("-36");
                m_barCLabel_4.setText("-36");
                m_barALabel_5.setText("-60");
                m_barBLabel_5.setText("-60");
                m_barCLabel_5.setText("-60");
                m_bargraphA.setValue(arefBarLevel[0]);
                m_bargraphB.setValue(arefBarLevel[1]);
                m_bargraphC.setValue(arefBarLevel[2]);
                break;
            case BARGRAPH_MUSIC_REFERENCE:
                m_bargraphA.setInverted(false);
                m_bargraphB.setInverted(false);
                m_bargraphC.setInverted(false);
                m_bargraphA.setForeground(Color.green);
                m_bargraphB.setForeground(Color.green);
                m_bargraphC.setForeground(Color.green);
                m_bargraphType.setText("music reference level");
                m_barALabel_0.setText("0");
                m_barBLabel_0.setText("0");
                m_barCLabel_0.setText("0");
                m_barALabel_1.setText("-6");
                m_barBLabel_1.setText("-6");
                m_barCLabel_1.setText("-6");
                m_barALabel_2.setText("-12");
                m_barBLabel_2.setText("-12");
                m_barCLabel_2.setText("-12");
                m_barALabel_3.setText("-24");
                m_barBLabel_3.setText("-24");
                m_barCLabel_3.setText("-24");
                m_barALabel_4.setText("-36");
                m_barBLabel_4.setText("-36");
                m_barCLabel_4.setText("-36");
                m_barALabel_5.setText("-60");
                m_barBLabel_5.setText("-60");
                m_barCLabel_5.setText("-60");
                m_bargraphA.setValue(mrefBarLevel[0]);
                m_bargraphB.setValue(mrefBarLevel[1]);
                m_bargraphC.setValue(mrefBarLevel[2]);
                break;
        }
    }

    /**
     * Cycles gain limiting, then speech reference, then music reference, and back to gain
     * limiting.
     */
    private void m_bargraphTypeActionPerformed(ActionEvent evt) {
        switch(bargraphType) {
            case BARGRAPH_GAIN_LIMITING:
                setBargraphType(MasterBargraphType.BARGRAPH_SPEECH_REFERENCE);
                break;
            case BARGRAPH_SPEECH_REFERENCE:
                setBargraphType(MasterBargraphType.BARGRAPH_MUSIC_REFERENCE);
                break;
            case BARGRAPH_MUSIC_REFERENCE:
                setBargraphType(MasterBargraphType.BARGRAPH_GAIN_LIMITING);
                break;
        }
    }

    /**
     * The user has closed the NOM view. Hide it and show the button that
     * brings it back.
     * @param evt Standard parameter for a button click handler
     */
    private void m_closeActionPerformed(ActionEvent evt) {
        m_nomView.setVisible(false);
        m_showNOM.setVisible(true);
        // The shown state is stored in the link, so setUDPComm can restore it through IsNOMShown
        // when the panel is attached again.
        if( m_udpComm != null) m_udpComm.SetNOMShown(false);
    }

    /**
     * Opens the NOM overlay, hides the button that opened it and records the shown state in the
     * link.
     */
    private void m_showNOMActionPerformed(ActionEvent evt) {
        m_nomView.setVisible(true);
        m_showNOM.setVisible(false);
        if( m_udpComm != null) m_udpComm.SetNOMShown(true);
    }

    /**
     * Tells panel listeners to show the mixer, then asks the unit for mixer data. The event fires
     * even without a link.
     */
    private void m_showMixerActionPerformed(ActionEvent evt) {
        propertyChangeSupport.firePropertyChange("showMixer", false, true);
        if( m_udpComm != null) {
            try {
                m_udpComm.GetMixer();
            } catch (IOException e) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    private void m_nomViewMouseClicked(java.awt.event.MouseEvent evt) {
    }
/**
 * Requests the channel count opposite to bCardMode: on MODEL_E1A always the ADAT 16-channel
 * setting, and on MODEL_E3 the ADAT or AES setting depending on digitalAudio. The button text
 * changes only when the unit reports back. Other models send nothing.
 */
private void m_nChannelSelActionPerformed(java.awt.event.ActionEvent evt) {
           if( devType == UDPComm.DevType.MODEL_E1A) {
            try {
                m_udpComm.setAdat16Ch(!bCardMode);
            } catch (IOException ex) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if( devType == UDPComm.DevType.MODEL_E3) {
             if( digitalAudio) {
                try {
                    m_udpComm.setAdat16Ch(!bCardMode);
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                try {
                    m_udpComm.setAes14Ch(!bCardMode);
                } catch (IOException ex) {
                    Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
}

    /**
     * Called when the user has pressed the mouse button on a parameter
     * that can be dragged, to establish the starting point of the drag.
     *
     * @param evt The MouseEvent object that has the mouse position.
     */
    private void MousePressedHandler(java.awt.event.MouseEvent evt) {
        mousePressedLocation = evt.getPoint();
        // Date(0) is the epoch, so the first drag event after a press always passes the 100 ms gap
        // check.
        lastDragUpdate = new Date(0);
    }

    /**
     * Called when the user is continuing to drag on an editable parameter
     *
     * @param evt The MouseEvent object that has the mouse position.
     */
    private void MouseDraggedHandler(java.awt.event.MouseEvent evt) {
        if( m_udpComm == null) return;
        Point p = evt.getPoint();
        javax.swing.JTextField tf = (javax.swing.JTextField)evt.getComponent();
        Date now = new Date();
        // Drags are throttled: an event less than 100 ms after the last sent step, or while the
        // link still has queued output, sends nothing. The reference point then moves to the
        // current position, so that movement is discarded rather than saved up.
        if( now.getTime() - lastDragUpdate.getTime() < 100) {
            mousePressedLocation = p;
            return;
        }
        if( !m_udpComm.IsFIFOEmpty()) {
            mousePressedLocation = p;
            return;
        }
        lastDragUpdate = now;
        double newValue;
        // Decodes the field's name code; for example, '6' = 0b0110 gives channel 2 (c) and column
        // 1 (music threshold).
        int fieldCode = Integer.parseInt(tf.getName());
        int channel = fieldCode & 3;
        int col = (fieldCode >> 2) & 3;
        switch( col) {
            case 0 : // NOM gain limit in col 0
                // Each step moves the value by a fixed amount, 0.1 for the NOM gain limit and 0.5
                // for the other two, whatever distance was dragged. The base is the stored value,
                // so until the unit echoes a change, further steps start from the same value.
                newValue = DoDrag(mousePressedLocation, p, nomGainLimit[channel], 0.1, MIN_NOM_GAIN_LIMIT, MAX_NOM_GAIN_LIMIT);
                if( newValue != nomGainLimit[channel]) {
                    try {
                        m_udpComm.setNomGainLimit(channel, newValue);
                    } catch (IOException e) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
                break;
            case 1 :    // music threshold is in col 1
                newValue = DoDrag(mousePressedLocation, p, musicThreshold[channel], 0.5, MIN_MUSIC_THRESHOLD, MAX_MUSIC_THRESHOLD);
                if( newValue != musicThreshold[channel]) {
                    try {
                        m_udpComm.setMusicThreshold(channel, newValue);
                    } catch (IOException e) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
                break;
            case 2 : // automix depth is in col 2
                // The same range as the text field's auto-mix depth clamp.
                newValue = DoDrag(mousePressedLocation, p, autoMixDepth[channel], 0.5, MIN_AUTOMIX_DEPTH, MAX_AUTOMIX_DEPTH);
                if( newValue != autoMixDepth[channel]) {
                    try {
                        m_udpComm.setAutoMixDepth(channel, newValue);
                    } catch (IOException e) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
                break;
        }
        // The reference point moves after every processed step, so each step's direction is judged
        // from the previous one.
        mousePressedLocation = p;
    }
	
    /**
     * Attaches the panel to a link and a device model; devType is stored even when udpComm is
     * null. Listeners are first removed from any previous link, so its events stop, and null
     * leaves the layout as it was. For a new link, the same listeners are added under the same
     * property names, which must match the removal list. Then the controls are shown, hidden,
     * relabelled and moved for the model, and the panel height is set.
     */
    public void setUDPComm(UDPComm udpComm, UDPComm.DevType devType)
    {
    	this.devType = devType;
    	if (m_udpComm != null)
    	{
    		m_udpComm.removePropertyChangeListener("version", UDPVersionListener);
    		m_udpComm.removePropertyChangeListener("offline", UDPOfflineListener);
    		m_udpComm.removePropertyChangeListener("master", UDPMasterListener);
    		m_udpComm.removePropertyChangeListener("headroom", UDPHeadroomListener); 		
    		m_udpComm.removePropertyChangeListener("unitName", UDPUnitNameListener);  		
    		m_udpComm.removePropertyChangeListener("adatAudio", UDPAdatAudioListener);    		
           	m_udpComm.removePropertyChangeListener("systemMute", UDPSystemMuteListener);
    		m_udpComm.removePropertyChangeListener("systemOverride", UDPSystemOverrideListener);
    		m_udpComm.removePropertyChangeListener("systemPreset", UDPSystemPresetListener);
    		m_udpComm.removePropertyChangeListener("cardMode", UDPCardModeListener);
    		m_udpComm.removePropertyChangeListener("SystemBlink", UDPSystemBlinkListener);
    		m_udpComm.removePropertyChangeListener("Adat16Channels", UDPAdat16ChannelsListener);
    		m_udpComm.removePropertyChangeListener("AES14Channels", UDPAES14ChannelsListener);
    		m_udpComm.removePropertyChangeListener("ClockLocked", UDPClockLockedListener);
    		m_udpComm.removePropertyChangeListener("ClockSource", UDPClockSourceListener);
    		m_udpComm.removePropertyChangeListener("GroupCount", UDPGroupCountListener);
    		m_udpComm.removePropertyChangeListener("linkGroup", UDPLinkGroupListener);
    		m_udpComm.removePropertyChangeListener("GroupSpecific", UDPGroupSpecificListener);
    		m_udpComm.removePropertyChangeListener("musicThreshold", UDPMusicThresholdListener);
    		m_udpComm.removePropertyChangeListener("autoMixDepth", UDPAutoMixDepthListener);
    		m_udpComm.removePropertyChangeListener("nomGainLimit", UDPNomGainLimitListener);
    		m_udpComm.removePropertyChangeListener("gainLimit", UDPGainLimitListener);    		
    		m_udpComm.removePropertyChangeListener("musicRefPeak", UDPMusicRefPeakListener);
    		m_udpComm.removePropertyChangeListener("signalRefPeak", UDPSignalRefPeakListener);
    	}
    	m_udpComm = udpComm;

    	if (m_udpComm == null)
    	{
    		return;
    	}
   		m_udpComm.addPropertyChangeListener("version", UDPVersionListener);   
   		m_udpComm.addPropertyChangeListener("offline", UDPOfflineListener);
   		m_udpComm.addPropertyChangeListener("master", UDPMasterListener);
   		m_udpComm.addPropertyChangeListener("headroom", UDPHeadroomListener);
   		m_udpComm.addPropertyChangeListener("unitName", UDPUnitNameListener);  		
   		m_udpComm.addPropertyChangeListener("adatAudio", UDPAdatAudioListener);    		
   		m_udpComm.addPropertyChangeListener("systemMute", UDPSystemMuteListener);
   		m_udpComm.addPropertyChangeListener("systemOverride", UDPSystemOverrideListener);
   		m_udpComm.addPropertyChangeListener("systemPreset", UDPSystemPresetListener);		
   		m_udpComm.addPropertyChangeListener("cardMode", UDPCardModeListener);   		
   		m_udpComm.addPropertyChangeListener("SystemBlink", UDPSystemBlinkListener);
   		m_udpComm.addPropertyChangeListener("Adat16Channels", UDPAdat16ChannelsListener);
   		m_udpComm.addPropertyChangeListener("AES14Channels", UDPAES14ChannelsListener);
   		m_udpComm.addPropertyChangeListener("ClockLocked", UDPClockLockedListener);
   		m_udpComm.addPropertyChangeListener("ClockSource", UDPClockSourceListener);
   		m_udpComm.addPropertyChangeListener("GroupCount", UDPGroupCountListener);
   		m_udpComm.addPropertyChangeListener("linkGroup", UDPLinkGroupListener);
   		m_udpComm.addPropertyChangeListener("GroupSpecific", UDPGroupSpecificListener);
   		m_udpComm.addPropertyChangeListener("musicThreshold", UDPMusicThresholdListener);
   		m_udpComm.addPropertyChangeListener("autoMixDepth", UDPAutoMixDepthListener);
   		m_udpComm.addPropertyChangeListener("nomGainLimit", UDPNomGainLimitListener);
   		m_udpComm.addPropertyChangeListener("gainLimit", UDPGainLimitListener);    		
   		m_udpComm.addPropertyChangeListener("musicRefPeak", UDPMusicRefPeakListener);
   		m_udpComm.addPropertyChangeListener("signalRefPeak", UDPSignalRefPeakListener);
       
        // The current width is kept; only the height changes per model, and an unknown model
        // leaves it unchanged.
        Dimension d = this.getSize();        
        m_clockPanel.setVisible(false);
        // The clock panel is hidden here and shown again only in the MODEL_E3 case. The NOM
        // overlay follows the flag stored in the link.
        m_nomView.setVisible(m_udpComm.IsNOMShown());
        
		switch (devType)
		{
		// MODEL_E shows the headroom switch with '+4' and '-10' captions. Audio selection, card
		// mode, channel count, meter selection, System ID, NOM and mixer controls are all hidden.
		case MODEL_E:
			m_cardMode.setVisible(false);
			m_cardModeNative.setVisible(false);
			m_cardModeEmulation.setVisible(false);
			m_nChannelSel.setVisible(false);
			m_headroom.setVisible(true);
			m_headroomPlus4.setVisible(true);
			m_headroomMinus10.setVisible(true);
			m_headroomPlus4.setText("+4");
			m_headroomMinus10.setText("-10");
			m_audioSelect.setVisible(false);
			m_audioSelectAnalog.setVisible(false);
			m_audioSelectDigital.setVisible(false);	
			m_modelName.setText("Model E");
			m_meterSelect.setVisible(false);
			m_meterSelectLabel.setVisible(false);
			d.height = PANEL_HEIGHT;
			m_bottomControls.setLocation(0,336);
			m_audioSelect.setToolTipText("<html>Click to select between<br>ADAT or analog audio.</html>");
			m_linkGroupView.setVisible(false);
			m_showNOM.setVisible(false);
			m_showMixer.setVisible(false);
			m_mixerLabel.setVisible(false);
	        m_master.setLocation(m_masterLocation);
	        m_masterNormal.setLocation(m_masterNormalLocation);
	        m_masterSlave.setLocation(m_masterSlaveLocation);
	        
			break;
		// MODEL_E1 adds the audio switch with 'analog' and 'digital' captions to the MODEL_E
		// layout.
		case MODEL_E1:
			m_cardMode.setVisible(false);
			m_cardModeNative.setVisible(false);
			m_cardModeEmulation.setVisible(false);
			m_nChannelSel.setVisible(false);
			m_headroom.setVisible(true);
			m_headroomPlus4.setVisible(true);
			m_headroomMinus10.setVisible(true);
			m_headroomPlus4.setText("+4");
			m_headroomMinus10.setText("-10");
			m_audioSelect.setVisible(true);
			m_audioSelectAnalog.setVisible(true);
			m_audioSelectDigital.setVisible(true);	
			m_audioSelectAnalog.setText("analog");
			m_audioSelectDigital.setText("digital");	
			m_modelName.setText("Model E-1");
			m_meterSelect.setVisible(false);
			m_meterSelectLabel.setVisible(false);
			d.height = PANEL_HEIGHT;
			m_bottomControls.setLocation(0,336);
			m_audioSelect.setToolTipText("<html>Read only.<br>Change at unit.</html>");			
			m_linkGroupView.setVisible(false);	
			m_showNOM.setVisible(false);
			m_showMixer.setVisible(false);	
			m_mixerLabel.setVisible(false);
	        m_master.setLocation(m_masterLocation);
	        m_masterNormal.setLocation(m_masterNormalLocation);
	        m_masterSlave.setLocation(m_masterSlaveLocation);
			break;
		// MODEL_E1A reuses the native caption as '#ch' above the channel-count button. Both are
		// visible only while digitalAudio is true, which reflects any adatAudio event received
		// before this call.
		case MODEL_E1A:
			m_cardMode.setVisible(false);
			m_cardModeNative.setVisible(digitalAudio);
			m_cardModeEmulation.setVisible(false);
			m_cardModeNative.setText("#ch");
			m_cardModeNative.setLocation(m_cardModeNativeLocation.x, 192);
			m_nChannelSel.setVisible(digitalAudio);
			m_nChannelSel.setLocation(m_nChannelSelLocation.x, 214);
			m_headroom.setVisible(true);
			m_headroomPlus4.setVisible(true);
			m_headroomMinus10.setVisible(true);
			m_headroomPlus4.setText("+4");
			m_headroomMinus10.setText("-10");
			m_audioSelect.setVisible(true);
			m_audioSelectAnalog.setVisible(true);
			m_audioSelectDigital.setVisible(true);	
			m_audioSelectAnalog.setText("analog");
			m_audioSelectDigital.setText("digital");				
			m_modelName.setText("Model E-1A");
			m_meterSelect.setVisible(true);
			m_meterSelectLabel.setVisible(true);
			d.height = PANEL_HEIGHT;
			m_bottomControls.setLocation(0,336);
			m_audioSelect.setToolTipText("<html>Read only.<br>Change at unit.</html>");
			m_cardMode.setToolTipText("<html>Click to switch between<br>8 or 16 channels of audio.</html>");			
			m_linkGroupView.setVisible(m_udpComm.getGroupSpecificMaster());
			m_linkGroupView.setLocation(58, 197);
			m_showNOM.setVisible(false);
			m_showMixer.setVisible(false);	
			m_mixerLabel.setVisible(false);
	        m_master.setLocation(m_masterLocation);
	        m_masterNormal.setLocation(m_masterNormalLocation);
	        m_masterSlave.setLocation(m_masterSlaveLocation);
			break;
		// MODEL_MY shows the card mode switch with its captions swapped to 'legacy' above and
		// 'native' below, headroom captions '48k' and '96k', and 'link' and 'audio' beside the
		// audio switch.
		case MODEL_MY:
			m_cardMode.setVisible(true);
			m_cardModeNative.setVisible(true);
			m_cardModeNative.setLocation(m_cardModeNativeLocation);
			m_cardModeEmulation.setVisible(true);
			m_cardModeNative.setText("legacy");
			m_cardModeEmulation.setText("native");
			m_cardModeNative.setLocation(117,192);
			m_cardMode.setLocation(125,215);
			m_cardModeEmulation.setLocation(115, 255);
			m_nChannelSel.setVisible(false);
			m_headroom.setVisible(true);
			m_headroomPlus4.setVisible(true);
			m_headroomMinus10.setVisible(true);
			m_headroomPlus4.setText("48k");
			m_headroomMinus10.setText("96k");
			m_audioSelect.setVisible(true);
			m_audioSelectAnalog.setVisible(true);
			m_audioSelectDigital.setVisible(true);
			m_audioSelectAnalog.setText("link");
			m_audioSelectDigital.setText("audio");
			m_modelName.setText("Dugan-MY16");
			m_meterSelect.setVisible(true);
			m_meterSelectLabel.setVisible(true);
			d.height = PANEL_HEIGHT;
			m_bottomControls.setLocation(0,336);
			m_audioSelect.setToolTipText("<html>Read only.<br>Change at unit.</html>");
			m_cardMode.setToolTipText("<html>Read only.<br>Change at unit.</html>");
			m_linkGroupView.setVisible(m_udpComm.getGroupSpecificMaster());
			m_linkGroupView.setLocation(58, 197);
			m_showNOM.setVisible(false);
			m_showMixer.setVisible(false);	
			m_mixerLabel.setVisible(false);
	        m_master.setLocation(m_masterLocation);
	        m_masterNormal.setLocation(m_masterNormalLocation);
	        m_masterSlave.setLocation(m_masterSlaveLocation);
			break;
		// MODEL_E2 uses the taller layout: the bottom block at y 380, the System ID control forced
		// visible at (8, 319), and the mixer button with its caption shown.
		case MODEL_E2:
			m_cardMode.setVisible(false);
			m_cardModeNative.setVisible(false);
			m_cardModeEmulation.setVisible(false);
			m_nChannelSel.setVisible(false);
			m_headroom.setVisible(true);
			m_headroomPlus4.setVisible(true);
			m_headroomMinus10.setVisible(true);
			m_headroomPlus4.setText("+4");
			m_headroomMinus10.setText("-10");
			m_audioSelect.setVisible(true);
			m_audioSelectAnalog.setVisible(true);
			m_audioSelectDigital.setVisible(true);	
			m_audioSelectAnalog.setText("analog");
			m_audioSelectDigital.setText("digital");	
			m_modelName.setText("Model E-2");
			m_meterSelect.setVisible(true);
			m_meterSelectLabel.setVisible(true);
			d.height = 602;
			m_bottomControls.setLocation(0,380);			
			m_audioSelect.setToolTipText("<html>Read only.<br>Change at unit.</html>");
			m_linkGroupView.setVisible(true);
			m_linkGroupView.setLocation(8, 319);
			m_showNOM.setVisible(false);
			m_showMixer.setVisible(true);	
			m_mixerLabel.setVisible(true);
	        m_master.setLocation(m_masterLocation);
	        m_masterNormal.setLocation(m_masterNormalLocation);
	        m_masterSlave.setLocation(m_masterSlaveLocation);
			break;
		// MODEL_E3 hides the headroom switch, moves the channel-count caption and button up to y
		// 106 and 130, and shifts the master switch and its captions 10 pixels left of their
		// stored positions. The clock panel, NOM button and mixer controls are shown.
		case MODEL_E3:
			m_cardMode.setVisible(false);
			m_cardModeNative.setVisible(true);
			m_cardModeEmulation.setVisible(false);
			m_cardModeNative.setText("#ch");
			m_cardModeNative.setLocation(m_cardModeNativeLocation.x-12, 106);
			m_nChannelSel.setVisible(true);
			m_nChannelSel.setLocation(m_nChannelSelLocation.x-10, 130);
			m_headroom.setVisible(false);
			m_headroomPlus4.setVisible(false);
			m_headroomMinus10.setVisible(false);
			m_audioSelect.setVisible(true);
			m_audioSelectAnalog.setVisible(true);
			m_audioSelectDigital.setVisible(true);
			m_audioSelectAnalog.setText("AES");
			m_audioSelectDigital.setText("ADAT");	
			m_modelName.setText("Model E-3");
			m_meterSelect.setVisible(true);
			m_meterSelectLabel.setVisible(true);
			d.height = 602; 
			m_bottomControls.setLocation(0,380);
			m_clockPanel.setVisible(true);			
			m_audioSelect.setToolTipText("<html>Read only.<br>Change at unit.</html>");			
			m_linkGroupView.setVisible(true);
			m_linkGroupView.setLocation(8, 319);
			m_showNOM.setVisible(true);
			m_showMixer.setVisible(true);	
			m_mixerLabel.setVisible(true);
	        m_master.setLocation(m_masterLocation.x - 10, m_masterLocation.y);
	        m_masterNormal.setLocation(m_masterNormalLocation.x - 10 , m_masterNormalLocation.y);
	        m_masterSlave.setLocation(m_masterSlaveLocation.x-10, m_masterSlaveLocation.y);
			break;
		// MODEL_VN hides the headroom, audio and card mode switches and the channel-count button,
		// and keeps the short layout with the System ID control following getGroupSpecificMaster.
		case MODEL_VN:
			m_cardMode.setVisible(false);
			m_cardModeNative.setVisible(false);
			m_cardModeEmulation.setVisible(false);
			m_nChannelSel.setVisible(false);
			m_headroom.setVisible(false);
			m_headroomPlus4.setVisible(false);
			m_headroomMinus10.setVisible(false);
			m_audioSelect.setVisible(false);
			m_audioSelectAnalog.setVisible(false);
			m_audioSelectDigital.setVisible(false);	
			m_audioSelectAnalog.setText("16 ch");
			m_audioSelectDigital.setText("8 ch");		
			m_modelName.setText("Dugan-VN16");
			m_meterSelect.setVisible(true);
			m_meterSelectLabel.setVisible(true);
			d.height = PANEL_HEIGHT;
			m_bottomControls.setLocation(0,336);
			m_audioSelect.setToolTipText("<html>Read only.<br>Change at unit.</html>");
			m_linkGroupView.setVisible(m_udpComm.getGroupSpecificMaster());
			m_linkGroupView.setLocation(58, 197);
			m_showNOM.setVisible(false);
			m_showMixer.setVisible(false);	
			m_mixerLabel.setVisible(false);
	        m_master.setLocation(m_masterLocation);
	        m_masterNormal.setLocation(m_masterNormalLocation);
	        m_masterSlave.setLocation(m_masterSlaveLocation);
			break;
		default:
			break;
		}
		// The link is taken to be online at attach time; a later offline event turns the LED off.
		m_online.setIcon(greenLEDIcon);
		this.setSize(d);
    } 	
	
    /**
     * Plain accessors for the network settings fields; nothing else in this class uses them.
     */
    public String getIP()
    {
    	return targetIP;
    }

    public void setIP(String ip)
    {
    	targetIP = ip;
    }

    public String getNetmask()
    {
    	return targetNetmask;
    }

    public void setNetmask(String netmask)
    {
    	targetNetmask = netmask;
    }

    public String getGateway()
    {
    	return targetGateway;
    }

    public void setGateway(String gateway)
    {
    	targetGateway = gateway;
    }
    
    public String getMAC()
    {
    	return targetMAC;
    }

    public void setMAC(String mac)
    {
    	targetMAC = mac;
    }
    
    public boolean getDHCP()
    {
    	return useDHCP;
    }
    
    public void setDHCP(boolean dhcp)
    {
    	useDHCP = dhcp;
    }
    
    /**
     * Sets both the baseline and the field, so a later loss of focus sees no difference and sends
     * nothing. It does not check editingName, so it replaces text the user is typing.
     */
    public void setUnitName(String name)
    {
    	unitName = name;
    	m_unitName.setText(name);
    }

    /**
     * Sets the model name and shows or hides the meter selector and NOM button for a model. It
     * does not move controls, touch listeners or store devType; setUDPComm does the full layout.
     * An unknown model shows 'Unknown'.
     */
    public void setDevType(UDPComm.DevType devtype) {
        switch ( devtype ) {
            case MODEL_E:    
                m_modelName.setText("Model E");
                m_meterSelect.setVisible(false);
                m_meterSelectLabel.setVisible(false);
                m_showNOM.setVisible(false);
                break;
            case MODEL_E1:
                m_modelName.setText("Model E-1");
                m_meterSelect.setVisible(false);
                m_meterSelectLabel.setVisible(false);
                m_showNOM.setVisible(false);
                break;
            case MODEL_E1A:
                m_modelName.setText("Model E-1A");
                m_meterSelect.setVisible(true);
                m_meterSelectLabel.setVisible(true);
                m_showNOM.setVisible(false);
                break;
            case MODEL_MY:
                m_modelName.setText("Dugan-MY16");
                m_meterSelect.setVisible(true);
                m_meterSelectLabel.setVisible(true);
                m_showNOM.setVisible(false);
                break;
            case MODEL_E2:
                m_modelName.setText("Model E-2");
                m_meterSelect.setVisible(true);
                m_meterSelectLabel.setVisible(true);
                m_showNOM.setVisible(false);
                break;
            case MODEL_E3:
                m_modelName.setText("Model E-3");
                m_meterSelect.setVisible(true);
                m_meterSelectLabel.setVisible(true);
                m_showNOM.setVisible(true);
                break;
            case MODEL_VN:
                m_modelName.setText("Dugan-VN16");
                m_meterSelect.setVisible(true);
                m_meterSelectLabel.setVisible(true);
                m_showNOM.setVisible(false);
                break;
            default:
                m_modelName.setText("Unknown");
                m_meterSelect.setVisible(false);
                m_showNOM.setVisible(false);
                break;
        }  //switch
    } // setDevType()

    /**
     * Stores a music reference reading, sets the channel's music LED and recomputes its bar value;
     * the bar is redrawn only in music reference mode. Negative readings count as 0. The LED is
     * green below 120 and off from 120 up. Example: reading 40 with threshold -10 gives 40 + 20 +
     * 0.5 = 60.5, table index 60, bar 36.
     */
    void UpdateMusicRefBar(int channel, int mref) {
        if (mref < 0)
            mref = 0;
        mrefLevel[channel] = mref;
        ImageIcon led = mref < 120 ? greenLEDIcon : offLEDIcon;
        // Any channel other than 0 or 1 drives the third LED and bar, but channel must still be a
        // valid index into mrefLevel, mrefBarLevel and musicThreshold.
        if (channel == 0) m_musicLEDA.setIcon(led);
        else if (channel == 1) m_musicLEDB.setIcon(led);
        else  m_musicLEDC.setIcon(led);
        int lvl;
        if (mref > 120)
            lvl = mrefBarLevel[channel] = 0;
        else {
            // The table index is the reading minus twice the threshold, rounded by adding 0.5
            // before truncating, then clamped to 0-119.
            int tableIndex = (int)((double) mref - 2d * musicThreshold[channel] + 0.5d);
            if (tableIndex < 0)
                tableIndex = 0;
            if (tableIndex >= 120)
                tableIndex = 119;
            mrefBarLevel[channel] = lvl = musicRefLevelTable[tableIndex];
        }
        if (bargraphType != MasterBargraphType.BARGRAPH_MUSIC_REFERENCE)
            return;
        if (channel == 0) m_bargraphA.setValue(lvl);
        else if (channel == 1) m_bargraphB.setValue(lvl);
        else m_bargraphC.setValue(lvl);
    } // UpdateMusicRefBar()

    /**
     * Returns val moved one delta step in the drag direction and clamped to min..max. Right or up
     * increases it and left or down decreases it; the larger of the horizontal and vertical
     * movement decides, and a tie uses the vertical test. Example: start (10, 10) to end (13, 11)
     * is mostly to the right, so 5.0 with delta 0.5 becomes 5.5. Screen y grows downward, so dy <
     * 0 means up.
     */
    public static double DoDrag(Point start, Point end, double val, double delta, double min, double max) {
        int dx = end.x - start.x;
        int dy = end.y - start.y;
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0)
                val += delta;
            else if (dx < 0)
                val -= delta;
        } else { // mostly vertical
            if (dy < 0) {
                val += delta;
            } else if (dy > 0) {
                val -= delta;
            }
        }
        if (val < min)
            val = min;
        else if (val > max)
            val = max;
        return val;
    }
    

    /**
     * Listeners added to the panel go to propertyChangeSupport, which carries MeterMode,
     * UpdateConfig and showMixer.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * The named variant delivers only events with that name; for example, a 'MeterMode' listener
     * gets only meter mode changes.
     */
    @Override
    public void addPropertyChangeListener(String propertyName,
            PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void removePropertyChangeListener(String propertyName,
           PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName,
                listener);
    }
} // End class SmallMaster
