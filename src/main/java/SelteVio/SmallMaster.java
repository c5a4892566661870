package SelteVio;
import java.awt.Point;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Compact master panel. Its state is pushed in through the UDP property-change listeners below,
 * and controls are shown or hidden according to device type, audio mode and card mode.
 */
public class SmallMaster extends javax.swing.JPanel
{
	public enum MasterBargraphType 
	{
		BARGRAPH_GAIN_LIMITING,
		BARGRAPH_SPEECH_REFERENCE,
		BARGRAPH_MUSIC_REFERENCE
	}
	
	private static final int PANEL_HEIGHT = 582;
	
	private static final int N_CLOCK_SOURCES = 11;
	private static final int N_LINKGROUPS = 16;
	private static final int MAX_BARGRAPH_LEVEL = 120;
	
	private static final double MIN_NOM_GAIN_LIMIT = 1;
	private static final double MAX_NOM_GAIN_LIMIT = 32;
	private static final double MIN_MUSIC_THRESHOLD = -100;
	private static final double MAX_MUSIC_THRESHOLD = 15;
	private static final double MIN_AUTOMIX_DEPTH = -60;
	private static final double MAX_AUTOMIX_DEPTH = 0;
	
	/**
	 * clockSrcNames and clockBtnNames are parallel arrays of N_CLOCK_SOURCES entries. The button
	 * labels use HTML so they can wrap onto two lines.
	 */
	private static final String clockSrcNames[] = {"ADAT", "Automatic", "Word Clock", "DARS", "AES Inputs 1-2", "AES Inputs 3-4", "AES Inputs 5-6", "AES Inputs 7-8",
		"Music Sys Thresh 1-2", "Music Sys Thresh 3", "Internal" };
	private static final String clockBtnNames[] = {"ADAT","auto","<html><center>word<br>In</center></html>", "DARS", "<html><center>AES<br>1-2</center></html>", "<html><center>AES<br>3-4</center></html>", 
		"<html><center>AES<br>5-6</center></html>", "<html><center>AES<br>7-8</center></html>", "<html><center>MST<br>1-2</center></html>", "<html><center>MST<br>3</center></html>", "intern" };
	/**
	 * clockSrcIndex and clockSrcRevIndex are inverse permutations of 0..10, so
	 * clockSrcRevIndex[clockSrcIndex[i]] == i; for example clockSrcIndex[0] is 2 and
	 * clockSrcRevIndex[2] is 0. Reordering or adding a source means updating both tables, both
	 * name arrays and N_CLOCK_SOURCES together.
	 */
	private static final int clockSrcIndex[] = {2, 0, 4, 3, 5, 6, 7, 8, 9, 10, 1 };
	private static final int clockSrcRevIndex[] = {1, 10, 0, 3, 2, 4, 5, 6, 7, 8, 9 };
	
	private MasterBargraphType bargraphType;
	
	private javax.swing.ImageIcon muteOffIcon;
	private javax.swing.ImageIcon muteOnIcon;
	private javax.swing.ImageIcon muteOffDownIcon;
	private javax.swing.ImageIcon muteOnDownIcon;
	private javax.swing.ImageIcon presetOffIcon;
	private javax.swing.ImageIcon presetOnIcon;
	private javax.swing.ImageIcon overrideOffIcon;
	private javax.swing.ImageIcon overrideOnIcon;
	private javax.swing.ImageIcon overrideOffDownIcon;
	private javax.swing.ImageIcon overrideOnDownIcon;
	private javax.swing.ImageIcon offLEDIcon;
	private javax.swing.ImageIcon greenLEDIcon;
	private javax.swing.ImageIcon redLEDIcon;
	private javax.swing.ImageIcon switchUpIcon;
	private javax.swing.ImageIcon switchDownIcon;
	private javax.swing.ImageIcon factoryIcon;
	private javax.swing.ImageIcon factoryDownIcon;
	
	private javax.swing.ImageIcon digitalIOOffLEDIcon;
	private javax.swing.ImageIcon digitalIORedLEDIcon;
	private javax.swing.ImageIcon digitalIOOffDownLEDIcon;
	private java.awt.Image bgImage;
	private javax.swing.ImageIcon bgImageIcon;
	
	private UDPComm m_udpComm = null;
	private boolean digitalAudio = false;
	private UDPComm.DevType devType;
	
	private String targetIP;
	private String targetNetmask;
	private String targetGateway;
	private String targetMAC;
	private boolean useDHCP;
	private String unitName = "";
	private int bOverride;
	private int bMute;
	private int linkGroup;
	private boolean editingName = false;
	private boolean bCardMode = false;
	private int m_currentClockSrc = -1;
	
	private JPopupMenu m_clockSrcMenu;
	private javax.swing.ButtonGroup m_clockSrcBG;
	private JRadioButtonMenuItem m_clockSrcItems[];
	private JPopupMenu m_linkGroupMenu;
	private javax.swing.ButtonGroup m_linkGroupBG;
	private JRadioButtonMenuItem m_linkGroupItems[];
	
	private Channel.BarMode barMode = Channel.BarMode.BAR_AUTOMIX_GAIN;
	
	private double musicThreshold[];
	private double autoMixDepth[];
	private double nomGainLimit[];
	private int ngLevelTable[];
	private int refLevelTable[];
	private int musicRefLevelTable[];
	private int ngLevel[];
	private int mrefLevel[];
	private int arefLevel[];
	private int ngBarLevel[];
	private int mrefBarLevel[];
	private int arefBarLevel[];
	private int editingNomGainLimit = -1;
	private int editingMusicThreshold = -1;
	private int editingAutoMixDepth = -1;
	
	private Point m_masterLocation;
	private Point m_masterNormalLocation;
	private Point m_masterSlaveLocation;
	private Point m_nChannelSelLocation;
	
	private Point m_cardModeNativeLocation;
	
	private Point mousePressedLocation;
	private Date lastDragUpdate;
	
	private java.text.NumberFormat decimalFormat;
	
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
	private javax.swing.JTextField m_autoMixDepthATF;
	private javax.swing.JTextField m_autoMixDepthBTF;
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
	private JProgressBarInverted m_bargraphA;
	private JProgressBarInverted m_bargraphB;
	private JProgressBarInverted m_bargraphC;
	private javax.swing.JButton m_bargraphType;
	private javax.swing.JPanel m_bottomControls;
	private javax.swing.JLabel m_cardMode;
	private javax.swing.JLabel m_cardModeEmulation;
	private javax.swing.JLabel m_cardModeNative;
	private javax.swing.JPanel m_clockPanel;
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
	private javax.swing.JButton m_nChannelSel;
	private javax.swing.JTextField m_nomGainLimitATF;
	private javax.swing.JTextField m_nomGainLimitBTF;
	private javax.swing.JTextField m_nomGainLimitCTF;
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
	
	java.beans.PropertyChangeListener UDPVersionListener = new java.beans.PropertyChangeListener()
	{
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// The cast requires an indexed event; a plain PropertyChangeEvent here throws
			// ClassCastException. Only index 1 updates the firmware text, and other indices are
			// ignored.
			java.beans.IndexedPropertyChangeEvent idxEvent = (java.beans.IndexedPropertyChangeEvent)evt;
			if(idxEvent.getIndex() == 1)
				m_firmware.setText("Firmware: " + (String)idxEvent.getNewValue() );
		}
	};
		
	java.beans.PropertyChangeListener UDPOfflineListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// A true value means the unit went offline. Going back online requests the model
			// again.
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
						// A failed model request is logged, and the LED stays green.
						Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			}
		}
	};
	
	java.beans.PropertyChangeListener UDPMasterListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// The new value must be a non-null Boolean, because unboxing null throws
			// NullPointerException. The same holds for the other Boolean listeners below.
			if((Boolean)evt.getNewValue())
				m_master.setIcon(switchUpIcon);
			else
				m_master.setIcon(switchDownIcon);
		}
	};
	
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
		
	java.beans.PropertyChangeListener UDPSystemBlinkListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// set button values based on new blink state
			// a button displays selected state when it is blinking
			boolean newBlink = (Boolean)evt.getNewValue();
			
			// Bit 0x01 drives the first button, 0x02 the one suffixed 1 and 0x04 the one suffixed
			// 2, in both the mute and override masks. Only buttons whose bit is set follow the
			// blink state. Buttons with a cleared bit are left as they are.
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
	
	java.beans.PropertyChangeListener UDPCardModeListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// For MODEL_E3, and for MODEL_E1A while digital audio is on, card-mode events are
			// dropped entirely, so bCardMode keeps its last value.
			if(devType == UDPComm.DevType.MODEL_E3 || (devType == UDPComm.DevType.MODEL_E1A && digitalAudio))
				return;
			bCardMode = (Boolean)evt.getNewValue();
			// The sense is the inverse of the master and headroom switches: card mode on shows the
			// down icon.
			if(bCardMode)
				m_cardMode.setIcon(switchDownIcon);
			else
				m_cardMode.setIcon(switchUpIcon);
		}
	};		
	
	java.beans.PropertyChangeListener UDPUnitNameListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// Incoming names are ignored while the user is editing, so typing is not overwritten.
			// unitName is then left unchanged as well.
			if(editingName == false)
			{
				unitName = (String)evt.getNewValue();
				m_unitName.setText(unitName);
			}
		}
	};
	
	java.beans.PropertyChangeListener UDPAdatAudioListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			Boolean evtState = (Boolean)evt.getNewValue();
			// A true value clears digitalAudio and a false value sets it, and the switch icon
			// follows the same sense.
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
					// With card mode on and digital audio off, both the NOM view and its button
					// are hidden. The view is not shown again here when the mode changes back;
					// only the button is.
					if(bCardMode)
					{
						m_nomView.setVisible(false);
						m_showNOM.setVisible(false);
					}
					else
						m_showNOM.setVisible(true);
				}
				// bCardMode is read as last set by the card-mode listener. These visibilities are
				// recomputed only when an audio event arrives, not when card mode changes.
				m_showMixer.setVisible(digitalAudio || !bCardMode);
				m_mixerLabel.setVisible(digitalAudio || !bCardMode);
			}
		}
	};
	
	java.beans.PropertyChangeListener UDPSystemMuteListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// The new value must be a non-null Integer bitmask; only bits 0x01, 0x02 and 0x04 are
			// read.
			int newVal = (Integer)evt.getNewValue();
			Boolean s = (newVal & 0x01) != 0;
			if(s == false)
				m_mute.setSelected(false);
			// The pressed icon is swapped only for bits whose state changed. A cleared bit also
			// clears the button's selection, which the blink listener may have left set.
			if(((newVal ^ bMute) & 0x01) != 0)
			{
				if(s)
					m_mute.setPressedIcon(muteOnDownIcon);
				else
					m_mute.setPressedIcon(muteOffDownIcon);
			}
			s = (newVal & 0x02) != 0;
			if(s == false)
				m_mute1.setSelected(false);
			if(((newVal ^ bMute) & 0x02) != 0)
			{
				if(s)
					m_mute1.setPressedIcon(muteOnDownIcon);
				else
					m_mute1.setPressedIcon(muteOffDownIcon);
			}
			s = (newVal & 0x04) != 0;
			if(s == false)
				m_mute2.setSelected(false);
			if(((newVal ^ bMute) & 0x04) != 0)
			{
				if(s)
					m_mute2.setPressedIcon(muteOnDownIcon);
				else
					m_mute2.setPressedIcon(muteOffDownIcon);
			}
			
			// bMute must be stored last, because each XOR above compares against the previous
			// mask. For example, old 0x01 and new 0x03 give an XOR of 0x02, so only m_mute1 gets
			// the "on" pressed icon.
			bMute = newVal;
		}
	};
	
	java.beans.PropertyChangeListener UDPSystemOverrideListener = new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			int newVal = (Integer)evt.getNewValue();
			Boolean s = (newVal & 0x01) != 0;
			if(s == false)
				m_override.setSelected(false);
			if(((newVal ^ bOverride) & 0x01) != 0)
			{
				if(s)
					m_override.setPressedIcon(overrideOnDownIcon);
				else
					m_override.setPressedIcon(overrideOffDownIcon);
			}
			s = (newVal & 0x02) != 0;
			if(s == false)
				m_override1.setSelected(false);
			if(((newVal ^ bOverride) & 0x02) != 0)
			{
				if(s)
					m_override1.setPressedIcon(overrideOnDownIcon);
				else
					m_override1.setPressedIcon(overrideOffDownIcon);
			}
			s = (newVal & 0x04) != 0;
			if(s == false)
				m_override2.setSelected(false);
			if(((newVal ^ bOverride) & 0x04) != 0)
			{
				if(s)
					m_override2.setPressedIcon(overrideOnDownIcon);
				else
					m_override2.setPressedIcon(overrideOffDownIcon);
			}

			// This is stored after the comparisons for the same reason as bMute: moving it earlier
			// makes every XOR zero, and no pressed icon would ever change.
			bOverride = newVal;
		}
	};
}
