package SelteVio;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SmallMaster extends JPanel 
{
	
	private ImageIcon greenLEDIcon;
	private UDPComm m_udpComm = null;
	private boolean digitalAudio  = false;
	private UDPComm.DevType devType;
	private String targetIP;
    private String targetNetmask;
    private String targetGateway;
    private String targetMAC;
	private boolean useDHCP;
	private String unitName = "";
	
	/**
	 * Base positions of the master controls. Layouts offset from these values rather than from the
	 * current positions, so a relayout is repeatable.
	 */
	private Point m_masterLocation;
	private Point m_masterNormalLocation;
	private Point m_masterSlaveLocation;
	private Point m_nChannelSelLocation;
	private Point m_cardModeNativeLocation;
	
	private JLabel m_audioSelect;
	private JLabel m_audioSelectAnalog;
	private JLabel m_audioSelectDigital;
	private JPanel m_bottomControls;
	private JLabel m_cardMode;
	private JLabel m_cardModeEmulation;
	private JLabel m_cardModeNative;
	private JPanel m_clockPanel;
	private JLabel m_headroom;
	private JLabel m_headroomMinus10;
	private JLabel m_headroomPlus4;
	private JPanel m_linkGroupView;
	private JLabel m_master;
	private JLabel m_masterNormal;
	private JLabel m_masterSlave;
	private JButton m_meterSelect;
	private JLabel m_meterSelectLabel;
	private JLabel m_mixerLabel;
	private JLabel m_modelName;
	private JButton m_nChannelSel;
	private ImagePanel m_nomView;
	private JLabel m_online;
	private JButton m_showMixer;
	private JButton m_showNOM;
	private JTextField m_unitName;
	
	// Ignore name updates from the unit while the user is editing the name field
	PropertyChangeListener UDPUnitNameListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			// While editing, an incoming name is dropped, not queued. unitName keeps its previous
			// value and the text field is left alone.
			if (!editingName)
			{
				unitName = (String) event.getNewValue();
				m_unitName.setText(unitName);
			}
		}
	};
	
	PropertyChangeListener UDPGroupSpecificListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			// The new value is unboxed, so a null value would throw NullPointerException.
			m_linkGroupView.setVisible((Boolean) event.getNewValue());
		}
	};
	
    /**
     * Rebinds the panel to a new UDPComm and lays it out for the given model. The old source's
     * listeners come off first, so it stops updating this panel. A null udpComm only detaches: it
     * stores devType and returns before any layout, size or online icon change.
     */
    public void setUDPComm(UDPComm udpComm, UDPComm.DevType devType)
    {
    	this.devType = devType;
    	// This remove list must match the add list below, name for name and case for case
    	// ("SystemBlink", "Adat16Channels"). A listener left out stays attached to the old
    	// UDPComm.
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
       
        // Only the height is changed below, so the width is kept. The default case leaves d as
        // read and the size unchanged.
        Dimension d = this.getSize();        
        // Hidden here for every model; only MODEL_E3 turns it back on.
        m_clockPanel.setVisible(false);
        m_nomView.setVisible(m_udpComm.IsNOMShown());
        
		// Each case sets every model-dependent control, so switching from one model to another
		// leaves nothing visible from the previous layout.
		switch (devType)
		{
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
			// Models without the link group row use height 582 with the bottom controls at y 336.
			// E2 and E3 use 602 and 380, which makes room for the link group view at y 319.
			d.height = 582;
			m_bottomControls.setLocation(0,336);
			m_audioSelect.setToolTipText("<html>Click to select between<br>ADAT or analog audio.</html>");
			m_linkGroupView.setVisible(false);
			m_showNOM.setVisible(false);
			m_showMixer.setVisible(false);
			m_mixerLabel.setVisible(false);
	        // Positions come from the stored base locations, which restores them after an E3
	        // layout has shifted them.
	        m_master.setLocation(m_masterLocation);
	        m_masterNormal.setLocation(m_masterNormalLocation);
	        m_masterSlave.setLocation(m_masterSlaveLocation);
	        
			break;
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
			d.height = 582;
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
		case MODEL_E1A:
			m_cardMode.setVisible(false);
			// Follows digitalAudio as it is when this runs; a later change does not re-show these
			// controls until setUDPComm is called again.
			m_cardModeNative.setVisible(digitalAudio);
			m_cardModeEmulation.setVisible(false);
			m_cardModeNative.setText("#ch");
			// Keeps the stored x and moves only the y.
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
			d.height = 582;
			m_bottomControls.setLocation(0,336);
			m_audioSelect.setToolTipText("<html>Read only.<br>Change at unit.</html>");
			m_cardMode.setToolTipText("<html>Click to switch between<br>8 or 16 channels of audio.</html>");			
			// Shown only when the unit reports a group-specific master; UDPGroupSpecificListener
			// updates this later.
			m_linkGroupView.setVisible(m_udpComm.getGroupSpecificMaster());
			m_linkGroupView.setLocation(58, 197);
			m_showNOM.setVisible(false);
			m_showMixer.setVisible(false);	
			m_mixerLabel.setVisible(false);
	        m_master.setLocation(m_masterLocation);
	        m_masterNormal.setLocation(m_masterNormalLocation);
	        m_masterSlave.setLocation(m_masterSlaveLocation);
			break;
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
			// The headroom labels are reused on this model for the sample rate choice.
			m_headroomPlus4.setText("48k");
			m_headroomMinus10.setText("96k");
			m_audioSelect.setVisible(true);
			m_audioSelectAnalog.setVisible(true);
			m_audioSelectDigital.setVisible(true);
			// The audio select labels are reused here as the link/audio choice.
			m_audioSelectAnalog.setText("link");
			m_audioSelectDigital.setText("audio");
			m_modelName.setText("Dugan-MY16");
			m_meterSelect.setVisible(true);
			m_meterSelectLabel.setVisible(true);
			d.height = 582;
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
		case MODEL_E3:
			m_cardMode.setVisible(false);
			m_cardModeNative.setVisible(true);
			m_cardModeEmulation.setVisible(false);
			m_cardModeNative.setText("#ch");
			// The offsets apply to the stored base location, not the current one, so repeated
			// calls do not accumulate. A base x of 200 gives 188 on every call.
			m_cardModeNative.setLocation(m_cardModeNativeLocation.x-12, 106);
			m_nChannelSel.setVisible(true);
			m_nChannelSel.setLocation(m_nChannelSelLocation.x-10, 130);
			// This model has no headroom control.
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
	        // Shifted 10 pixels left of the base positions; other models put them back at the
	        // base.
	        m_master.setLocation(m_masterLocation.x - 10, m_masterLocation.y);
	        m_masterNormal.setLocation(m_masterNormalLocation.x - 10 , m_masterNormalLocation.y);
	        m_masterSlave.setLocation(m_masterSlaveLocation.x-10, m_masterSlaveLocation.y);
			break;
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
			// These texts are set although the labels are hidden on this model.
			m_audioSelectAnalog.setText("16 ch");
			m_audioSelectDigital.setText("8 ch");		
			m_modelName.setText("Dugan-VN16");
			m_meterSelect.setVisible(true);
			m_meterSelectLabel.setVisible(true);
			d.height = 582;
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
		// Reached only with a non-null UDPComm and after the layout is applied.
		m_online.setIcon(greenLEDIcon);
		this.setSize(d);
    } 	
	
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
    
    /**
     * The network settings are stored exactly as given. Nothing here validates them or changes the
     * display.
     */
    public boolean getDHCP()
    {
    	return useDHCP;
    }
    
    public void setDHCP(boolean dhcp)
    {
    	useDHCP = dhcp;
    }
    
    /**
     * Unlike the unit-name listener, this does not check editingName, so it overwrites the field
     * even while the user is typing.
     */
    public void setUnitName(String name)
    {
    	unitName = name;
    	m_unitName.setText(name);
    }

    
}
