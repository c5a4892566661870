/*
 * Finds sound-control units on the local network over UDP, shows each as a Detected tile, and
 * binds the chosen unit's UDPComm to up to sixteen Channel strips, a SmallMaster and a MixMatrix.
 * init builds the GUI on the event thread through initRun, which opens querySocket, sends a first
 * broadcast scan, asks each remembered address directly and starts a Swing Timer. Every tick of
 * that timer reads at most one reply, and once scanPeriod has passed it drops stale entries and
 * scans again. ProcessPacket turns each "SC" reply into a Detected and UDPComm pair kept in the
 * devices TreeMap. UpdateDetectedList lays the tiles out, and ShowDevice wires the current unit to
 * the strips. Property-change listeners let the tiles, strips and master panel switch banks, meter
 * mode and the mixer view.
 */
package SelteVio;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Holds the device list, the current device and the sixteen strips as shared state; the timer, the
 * button handler and the listeners all read and change them, and the timer and button handler run
 * on the event thread.
 */
public class DuganUI extends javax.swing.JApplet
{
    // Preference keys stored under the COM_DUGAN_SELTEVIO node:
    // prefName holds the manually added IP list,
    // allowSearchName holds the Auto-Search option.
    
    public static final String prefName = "Manual IPs";
    /**
     * The CTRL-click handler stores this key as "1" when Auto-Search is on and "0" when it is off.
     */
    public static final String allowSearchName = "Allow Search";
    public static final String COM_DUGAN_SELTEVIO = "/com/dugan/SelteVio";

    /**
     * Upper bound in ms for scanPeriod; the timer's rescan gap starts at 1000 and grows by 1000
     * per scan until it reaches this value.
     */
    public static final int SCAN_PERIOD = 5000;
    /**
     * Delay in ms between timer ticks; each tick reads at most one datagram, so about ten replies
     * a second are taken from the socket.
     */
    public static final int READ_SOCKET_PERIOD = 100;
    /**
     * An unreachable entry not seen for longer than this, 5000 * 3 = 15000 ms, is dropped by
     * CheckStale.
     */
    public static final int DEVICE_STALE_PERIOD = SCAN_PERIOD * 3;
    /**
     * Time in ms after a manual add during which a reply from requestedAddress is awaited before
     * the "No response" dialog appears.
     */
    public static final int SCAN_TIMEOUT = 3000;
    /**
     * Destination port of every scan query, broadcast or directed.
     */
    public static final int DUGAN_PORT = 9776;

    /**
     * Strip panel and frame height for most models; ShowDevice uses 590 instead for MODEL_E2 and
     * MODEL_E3.
     */
    public static final int CHANNEL_PANEL_HEIGHT = 570;
    public static final int CHANNEL_FRAME_HEIGHT = 570;
    /**
     * Applet size set by initRun and ShowDevice; ShowDevice adds 20 to the height for MODEL_E2 and
     * MODEL_E3.
     */
    public static final int DUGAN_UI_WIDTH = 1025;
    public static final int DUGAN_UI_HEIGHT = 738;
    
    /**
     * Returned by DefaultWindowRect when os.name contains "mac".
     */
    public static final int MAC_WINDOW_WIDTH = 1030;
    public static final int MAC_WINDOW_HEIGHT = 746;

    /**
     * Returned by DefaultWindowRect on every other system.
     */
    public static final int PC_WINDOW_WIDTH = 1042;
    public static final int PC_WINDOW_HEIGHT = 774;
    
    /**
     * Time of the last periodic scan; starting at 0 makes the first timer tick scan at once, as
     * currentTime - 0 exceeds scanPeriod.
     */
    private long lastScan = 0;
    /**
     * Current gap between periodic scans; starting at 1000, scans follow after more than 1000,
     * 2000, 3000, 4000 ms, and then every 5000 ms.
     */
    private long scanPeriod = 1000;
    /**
     * Non-loopback IPv4 addresses of this machine, each followed by two spaces, built by
     * GetLocalAddresses.
     */
    private String m_pcAddresses;
    /**
     * Sized to the count of every address on every up interface, IPv6 included, but only the first
     * m_nIFAddress slots hold IPv4 addresses; the rest stay null.
     */
    private InetAddress m_localAddresses[];
    /**
     * Count of filled slots in m_localAddresses; 0 makes the timer enumerate interfaces again
     * before each scan.
     */
    private int m_nIFAddress = 0;
    /**
     * Normally bound to an ephemeral port on all addresses; a directed scan with several local
     * addresses closes it and rebinds it, so it is always read through this field.
     */
    private DatagramSocket querySocket;
    /**
     * One 1536-byte receive buffer reused for every datagram; ProcessPacket rewrites its first
     * bytes in place.
     */
    private DatagramPacket rcvrPacket;
    private ActionListener queryTask;
    private Timer queryTimer;
    /**
     * Keyed and valued by the same Detected and ordered by comparator; ResortList replaces the
     * map, so code must not keep the old reference.
     */
    private TreeMap devices;
    final public String multicastIP = "237.1.3.1";
    /**
     * True when init ran on the event thread; then the window ancestor is cast to JFrame and
     * Standalone, and the CTRL and SHIFT clicks are honored.
     */
    private boolean isStandAloneApp = false;
    
    /**
     * The unit whose UDPComm drives the strips, master and mixer; null when none is bound, which
     * every handler that reads it checks first.
     */
    private Detected currentDevice = null;
    private DetectedComparator comparator;
    
    /**
     * Filled in initRun so that index i is strip channel(i+1); channel counts are used directly as
     * indexes into it.
     */
    private Channel channels[] = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
    private JScrollBar channelScrollBar;
    
    /**
     * Meter mode given to every strip as it is bound, so a newly shown unit keeps the last chosen
     * mode.
     */
    private Channel.BarMode currentBarMode = Channel.BarMode.BAR_AUTOMIX_GAIN;
    
    private ImageIcon logoIcon;
    private ImageIcon plusIcon;
    private ImageIcon plusDownIcon;
    
    // Scan cursor
    private long scanStartedAt;
    /**
     * Same object as this, used by the timer's anonymous listener to set the cursor.
     */
    private DuganUI myself;
    /**
     * Text typed in the add dialog, kept for the timeout message.
     */
    private String requestedIP;
    /**
     * What requestedIP resolved to, the address the + button's directed scan asks.
     */
    private InetAddress requestedAddress;
    private boolean bProgramResize = false;
    /**
     * Eight strip widths plus the master panel width, 107 * 8 + 173 = 1029 with the sizes set in
     * initComponents; ResizeWindows widens the layout only when the parent exceeds it by at least
     * 10.
     */
    private int minWindowWidth;
    /**
     * Number of strips bound to the current unit; ShowDevice sets it, and NChannelsChangeListener
     * compares against it.
     */
    private int nActiveChannels;    
    /**
     * Address of the last directed scan, or null after a broadcast; ProcessPacket treats a reply
     * from it as a directed reply.
     */
    private InetAddress scanTarget = null;
    /**
     * Remembered address strings that get directed scans at start and on each periodic scan; null
     * means none, and an empty list is treated like null.
     */
    private List<String> manuallyAddedIP = null;
    private MixMatrix m_mixerPanel;
    /**
     * When false, ScanIt sends no broadcast and only remembered or typed addresses are asked.
     */
    private boolean allowSearch = true;
    
    /**
     * Sets the cross-platform look and feel, then builds the GUI on the event thread, running
     * initRun directly when already on it and otherwise waiting for it there.
     */
    @Override
    public void init()
    {
        try
        {
            // A failure here is only logged; the GUI is still built with the look and feel in
            // force.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (ClassNotFoundException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (InstantiationException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IllegalAccessException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (UnsupportedLookAndFeelException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Keeps tooltips up for 10 s so the multi-line add-device tooltip can be read.
        ToolTipManager.sharedInstance().setDismissDelay(10000); 
        getContentPane().setBackground(Color.black);
        
        try
        {
            // Builds the GUI on the event-dispatching thread
            isStandAloneApp = SwingUtilities.isEventDispatchThread();
            // Being on the event thread is taken to mean standalone mode, which later enables the
            // JFrame title and the Standalone frame-height calls.
            if(isStandAloneApp)
            {
                initRun();
            }
            else
            {
                // invokeAndWait blocks init until initRun has finished, so the applet is complete
                // when init returns.
                EventQueue.invokeAndWait(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        initRun();
                    }
                });            
            }
        }
        catch (InterruptedException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (InvocationTargetException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Tunes the UI defaults, builds the components, then sets up networking and the timer; the
     * defaults must come before initComponents so the new sliders and scroll bars use them.
     */
    public void initRun()
    {
        ////
        // Modifies Scroll bar theme
        ////

        // Gradient for the slider knob
        List gradient = (List)UIManager.get("Slider.gradient");
        // Entries 2 to 4 of the slider gradient list are replaced, and the same list is used for
        // both the normal and the focused gradient.
        gradient.set(2, new Color(140,155,169));
        gradient.set(3, new Color(180,180,180));
        gradient.set(4, new Color(128,145,160));
        UIManager.put("Slider.gradient", gradient);
        UIManager.put("Slider.focusGradient", gradient);
        UIManager.put("Slider.altTrackColor", new Color(180,180,180));
        UIManager.put("Slider.highlight", new Color(200,200,200));
        UIManager.put("Button.select", Color.gray);
        UIManager.put("MenuBar.highlight", Color.RED);
        UIManager.put("ScrollBar.background", new Color(180,180,180));
        // The scroll bar gradient list is edited the same way; the list fetched from UIManager is
        // changed in place.
        gradient = (List)UIManager.get("ScrollBar.gradient");
        gradient.set(2, new Color(141,149,155));
        gradient.set(3, new Color(163,163,163));
        gradient.set(4, new Color(118,133,146));
       
        // Must run before the icons are made, since they are scaled to the sizes that
        // initComponents gives m_logo (108 x 108) and m_addDevice (40 x 150).
        initComponents();
        
        // Sets up logo
        logoIcon = CreateImageIcon("/SelteVio/Images/logo.png", m_logo.getWidth(), m_logo.getHeight(), "Logo");
        plusIcon = CreateImageIcon("/SelteVio/Images/plus.png", m_addDevice.getWidth(), m_addDevice.getHeight(), "Logo");
        plusDownIcon = CreateImageIcon("/SelteVio/Images/plus_down.png", m_addDevice.getWidth(), m_addDevice.getHeight(), "Logo");
        
        m_logo.setIcon(logoIcon);
        m_addDevice.setIcon(plusIcon);
        m_addDevice.setPressedIcon(plusDownIcon);
        
        // Sets the add button's tooltip and the empty-list label from allowSearch; isStandAloneApp
        // is already known here.
        UpdateAddDevice();
        
        // The channel scroll bar's position decides which bank of a wide unit is selected, through
        // adjustmentListener.
        channelScrollBar = m_channelFrame.getHorizontalScrollBar();
        channelScrollBar.addAdjustmentListener(adjustmentListener);
        
        // Builds i/o panel
        channels[0] = channel1;
        channels[1] = channel2;
        channels[2] = channel3;
        channels[3] = channel4;
        channels[4] = channel5;
        channels[5] = channel6;
        channels[6] = channel7;
        channels[7] = channel8;
        channels[8] = channel9;
        channels[9] = channel10;
        channels[10] = channel11;
        channels[11] = channel12;
        channels[12] = channel13;
        channels[13] = channel14;
        channels[14] = channel15;
        channels[15] = channel16;
        
        //
        // Initializes Network Functions
        //
        scanStartedAt = 0;
                
        // Local addresses are read before any reply can arrive, so IsReachable has a subnet table
        // for the first replies.
        GetLocalAddresses();

        // Initializes devices list
        comparator = new DetectedComparator();
        devices = new TreeMap(comparator);
        // The timer's listener uses myself to reach this applet for cursor changes.
        myself = this;

        // Create a UDP socket
        try
        {
            // A 1 ms timeout keeps receive from blocking the event thread; a failure is logged and
            // leaves querySocket null.
            querySocket = new DatagramSocket();
            querySocket.setSoTimeout(1);
        }
        catch (SocketException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Allocate a UDP packets
        rcvrPacket = new DatagramPacket(new byte[1536], 1536);

        // Allocate a Timer
        queryTask = new ActionListener()
        {
            // Runs on the event thread every READ_SOCKET_PERIOD ms: a periodic scan when due, the
            // manual-add timeout check, then one socket read.
            public void actionPerformed(ActionEvent evt)
            {
                long currentTime = System.currentTimeMillis();
                
                if(currentTime - lastScan > scanPeriod)
                {
                    // Add IPs from local computer, if no local IP is detected yet
                    if (m_nIFAddress == 0)
                    {
                        GetLocalAddresses();
                    }
                    
                    // Perform scan
                    CheckStale();
                    lastScan = currentTime;

                    // Broadcast first, then direct queries for remembered addresses that have no
                    // tile yet.
                    ScanIt(null);
                    ScanManuallyAdded();
                    // Grows the gap by 1000 until it reaches SCAN_PERIOD, so the first scans come
                    // quickly after start.
                    if (scanPeriod < SCAN_PERIOD)
                    {
                        scanPeriod += 1000;
                    }
                }
                // With a manual add started at t, the first tick after t + 3000 restores the
                // cursor and shows the dialog once, since scanStartedAt is reset to 0.
                if(scanStartedAt != 0 &&  currentTime - scanStartedAt > SCAN_TIMEOUT)
                {
                    myself.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    scanStartedAt = 0;
                    JOptionPane.showMessageDialog(null, String.format("No response from the device %s", requestedIP));
                }
                // Perform read socket
                ReadSocket(1, false);
            }
        };

        // Creates and initializes a timer to poll the socket read within
        queryTimer = new Timer(READ_SOCKET_PERIOD, queryTask);
        
        // Turns off channels
        m_channelFrame.setVisible(false);
        m_smallMaster.setVisible(false);
        // The master panel raises these three properties; each listener below handles one.
        m_smallMaster.addPropertyChangeListener("UpdateConfig", UpdateConfigListener);
        m_smallMaster.addPropertyChangeListener("MeterMode", MeterModeListener);
        m_smallMaster.addPropertyChangeListener("showMixer", ShowMixerListener);
        
        m_noDeviceDetected.setBounds(177, 50, 450, 45);
        m_noDeviceDetected.setVisible(true);

        setBounds(0, 0, DUGAN_UI_WIDTH, DUGAN_UI_HEIGHT);
        // Needs the bounds set by initComponents; with strips 107 wide and the master 173 wide
        // this gives 1029.
        minWindowWidth = channels[0].getBounds().width * 8 + m_smallMaster.getBounds().width;
        // The mixer gets a back reference to this applet and stays unbound until ShowDevice gives
        // it a MODEL_E2 or MODEL_E3 comm.
        m_mixerPanel = new MixMatrix();
        m_mixerPanel.setDuganUI(this);

        // Scans for UDP devices
        ScanIt(null);
        
        // Checks for manually added IPs
        if(manuallyAddedIP != null && manuallyAddedIP.size() != 0)
        {
            for(int i = 0; i < manuallyAddedIP.size(); i++)
            {
                String ip = manuallyAddedIP.get(i);
                if(ip.length() > 0)
                {
                    try
                    {
                        // A name that does not resolve is logged and skipped; the other addresses
                        // are still scanned.
                        ScanIt(InetAddress.getByName(ip));
                    }
                    catch (UnknownHostException ex)
                    {
                        Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        
        // The mixer panel is added last and stays hidden until ShowMixerListener shows it.
        add(m_mixerPanel);
        // The timer starts only after sockets, lists and panels exist, since its first tick uses
        // all of them.
        queryTimer.start();
    }
    
    /**
     * Swaps between the mixer view and the normal panels; true shows the mixer over the full width
     * and hides the rest.
     */
    PropertyChangeListener ShowMixerListener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            if((Boolean)evt.getNewValue())
            {
                // Removing first keeps the panel from being in the content pane twice when shown
                // again.
                DuganUI.this.remove(m_mixerPanel);
                DuganUI.this.add(m_mixerPanel);
                // Width 1024 with the height that MixMatrix reports for itself.
                m_mixerPanel.setBounds(0, 0, 1024, m_mixerPanel.getPanelHeight());
                m_mixerPanel.setVisible(true);
                ShowAllPanels(false);
            }
            else
            {
                // Hiding removes the panel from the content pane as well, and ShowAllPanels brings
                // the normal panels back.
                DuganUI.this.remove(m_mixerPanel);
                m_mixerPanel.setVisible(false);
                ShowAllPanels(true);
            }
        }
    };
    
    /**
     * Applies a new meter mode to the strips of the current unit only; with no current unit the
     * change is ignored and currentBarMode keeps its old value.
     */
    PropertyChangeListener MeterModeListener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            if(currentDevice == null)
            {
                return;
            }
            // Stored before the loop so strips bound later by ShowDevice or
            // NChannelsChangeListener get the same mode.
            currentBarMode = (Channel.BarMode) evt.getNewValue();

            // Only the first getNChannels strips are changed; hidden strips get the mode when they
            // are bound.
            for (int i = 0; i < currentDevice.getNChannels(); i++)
            {
                channels[i].setBarMode(currentBarMode);
            }
        }
    };
        
    /**
     * Reacts to a unit changing its channel count by showing or hiding the upper strips without
     * rebinding the lower ones.
     */
    PropertyChangeListener NChannelsChangeListener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
           // ShowDevice binds the same strips and sets nActiveChannels on the event thread, so a
           // change that a comm thread reports is handled there, after it.
           if(!EventQueue.isDispatchThread())
           {
               EventQueue.invokeLater(new Runnable()
               {
                   public void run()
                   {
                       propertyChange(evt);
                   }
               });
               return;
           }
           // The tile list is rebuilt first, so tile sizes and order reflect the new count.
           UpdateDetectedList();
            
           // Nothing changes when the count matches nActiveChannels, so repeated events are cheap.
           if(currentDevice.getUDPComm().getNChannels() != nActiveChannels)
           {
                nActiveChannels = currentDevice.getUDPComm().getNChannels();
                int i;

                // Strips below UDPComm.N_CHANNELS_8 stay bound as ShowDevice left them; only
                // strips from that index up to nActiveChannels are bound, and the rest up to
                // N_CHANNELS_16 are hidden and unbound.
                for(i = UDPComm.N_CHANNELS_8; i < nActiveChannels; i++)
                {
                    channels[i].setVisible(true);
                    channels[i].SetUDPComm(i, currentDevice.getUDPComm());
                    channels[i].setBarMode(currentBarMode);
                    channels[i].setDevType(currentDevice.getUDPComm().getDeviceType());
                }
                for(; i < UDPComm.N_CHANNELS_16; i++)
                {
                    channels[i].setVisible(false);
                    channels[i].SetUDPComm(i, null);
                }
                // The scroll bar is usable only when there are more strips than one bank shows.
                m_channelFrame.getHorizontalScrollBar().setEnabled(nActiveChannels > UDPComm.N_CHANNELS_8);
                // With 8 strips or fewer, bank 1 is shown, as a bank click does for such a unit.
                if(nActiveChannels <= UDPComm.N_CHANNELS_8)
                {
                    m_channelFrame.getHorizontalScrollBar().setValue(0);
                    currentDevice.selectBank(1);
                }
           }
       }
    };

    /**
     * Waits 40 ms on the calling thread, then sends sendGP to every listed unit that has a comm
     * object; an IOException from one unit is logged and the others are still sent to.
     */
    PropertyChangeListener UpdateConfigListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            try
            {
                Thread.sleep(40);
            }
            catch (InterruptedException ex)
            {
                Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Units with no UDPComm are skipped, so the loop only reaches units created by
            // ProcessPacket with a comm attached.
            for (Iterator it = devices.values().iterator(); it.hasNext();)
            {
                Detected cDevice = (Detected) it.next();
                if (cDevice == null)
                {
                    continue;
                }
                
                UDPComm udpDevice = cDevice.getUDPComm();
                if (udpDevice == null)
                {
                    continue;
                }
                try
                {
                    udpDevice.sendGP();
                }
                catch (IOException ex)
                {
                    Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    };

    /**
     * Handles a tile click: the event's index picks the bank, and an unreachable unit only
     * produces a message.
     */
    PropertyChangeListener DetectedShowChannelsListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            Detected sender = (Detected) evt.getSource();
            // Unreachable tiles never become current; the message depends on whether the tile
            // reports an ADAT card.
            if (!sender.getReachable())
            {
                if (sender.isADATCard())
                {
                    JOptionPane.showMessageDialog(null, "The Model-VN16 card is in 16-channel ADAT pass-thru mode.");
                }
                else
                {
                    JOptionPane.showMessageDialog(null, "The selected device is not reachable with the current network configurations.");
                }
                
                return;
            }
            // Switching units first lets ShowDevice bind the strips and reset the scroll bar
            // before the bank is chosen.
            if (sender != currentDevice)
            {
                ShowDevice(sender);
            }
            // Index 0 selects bank 1 and any other index selects bank 2; units with at most
            // UDPComm.N_CHANNELS_8 channels are always forced to bank 1.
            int bank = ((IndexedPropertyChangeEvent) evt).getIndex();
            
            int nChannels = sender.getNChannels();
            if ( nChannels <= UDPComm.N_CHANNELS_8)
            {
                bank = 0;
            }
            JScrollBar sb = m_channelFrame.getHorizontalScrollBar();
            if (bank == 0)
            {
                sb.setValue(0);
                // The scroll bar is disabled only when the unit has exactly UDPComm.N_CHANNELS_8
                // channels.
                if (nChannels == UDPComm.N_CHANNELS_8)
                {
                    sb.setEnabled(false);
                }
                else
                {
                    sb.setEnabled(true);
                }
                sender.selectBank(1);
            }
            else
            {
                sb.setEnabled(true);
                // Scrolls to just under half the range, which shows the second bank; setValue also
                // fires adjustmentListener, which finds the value above one third.
                sb.setValue(sb.getMaximum() / 2 - 1);
                sender.selectBank(2);
            }
        }
    };
    
    /**
     * Keeps the selected bank in step with manual scrolling: above one third of the maximum
     * selects bank 2, below one sixth selects bank 1, and between them the bank stays as it is.
     * With a maximum of 1200, a value of 500 gives bank 2, 150 gives bank 1, and 300 keeps the
     * current bank.
     */
    AdjustmentListener adjustmentListener = new AdjustmentListener()
    {
        public void adjustmentValueChanged(AdjustmentEvent evt)
        {
            if (currentDevice == null)
            {
                return;
            }
            // Units with exactly UDPComm.N_CHANNELS_8 channels have a single bank, so scrolling
            // never changes banks for them.
            if (currentDevice.getNChannels() == UDPComm.N_CHANNELS_8)
            {
                return;
            }
            if (evt.getSource().equals(channelScrollBar))
            {
                // Each bank is selected only when it differs from the current one, so repeated
                // scroll events send no repeated requests.
                if (channelScrollBar.getValue() > channelScrollBar.getMaximum() / 3)
                {
                    if (currentDevice.getCurrentBank() == 1)
                    {
                        currentDevice.selectBank(2);
                    }
                }
                else if (channelScrollBar.getValue() < channelScrollBar.getMaximum() / 6)
                {
                    if (currentDevice.getCurrentBank() == 2)
                    {
                        currentDevice.selectBank(1);
                    }
                }
            }
        }
    };

    /**
     * This method is called from within the init() method to Initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        m_detectedFrame = new javax.swing.JScrollPane();
        m_detectedPanel = new ImagePanel();
        m_noDeviceDetected = new javax.swing.JLabel();
        m_channelFrame = new javax.swing.JScrollPane();
        m_channelPanel = new javax.swing.JPanel();
        channel1 = new Channel();
        channel2 = new Channel();
        channel3 = new Channel();
        channel4 = new Channel();
        channel5 = new Channel();
        channel6 = new Channel();
        channel7 = new Channel();
        channel8 = new Channel();
        channel9 = new Channel();
        channel10 = new Channel();
        channel11 = new Channel();
        channel12 = new Channel();
        channel13 = new Channel();
        channel14 = new Channel();
        channel15 = new Channel();
        channel16 = new Channel();
        m_smallMaster = new SmallMaster();
        m_addDeviceFrame = new javax.swing.JPanel();
        m_addDevice = new javax.swing.JButton();
        m_logoFrame = new ImagePanel();
        m_logo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(0, 0, 0));
        // The applet's minimum size is 1050 x 768, slightly larger than the PC window size.
        setMinimumSize(new java.awt.Dimension(1050, 768));
        setName("m_mainFrame"); // NOI18N
        // Resizing the parent reaches formAncestorResized, which repositions the panels through
        // ResizeWindows.
        addHierarchyBoundsListener(new java.awt.event.HierarchyBoundsListener()
        {
            public void ancestorMoved(java.awt.event.HierarchyEvent evt)
            {
            }
            public void ancestorResized(java.awt.event.HierarchyEvent evt)
            {
                formAncestorResized(evt);
            }
        });
        // Null layout: every panel is placed with setBounds here and moved later by ResizeWindows,
        // so size changes must be made in both places.
        getContentPane().setLayout(null);

        m_detectedFrame.setBackground(new java.awt.Color(38, 38, 38));
        m_detectedFrame.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        m_detectedFrame.setMaximumSize(new java.awt.Dimension(823, 150));
        m_detectedFrame.setMinimumSize(new java.awt.Dimension(823, 150));
        m_detectedFrame.setOpaque(false);
        m_detectedFrame.setPreferredSize(new java.awt.Dimension(823, 150));

        m_detectedPanel.setBackground(new java.awt.Color(0, 0, 0));
        m_detectedPanel.setImagePath("/SelteVio/Images/woodgrain_h.jpg");
        m_detectedPanel.setMaximumSize(new java.awt.Dimension(1600, 150));
        m_detectedPanel.setMinimumSize(new java.awt.Dimension(823, 150));
        // Tiles are placed by UpdateDetectedList with explicit bounds, so this panel has no layout
        // manager either.
        m_detectedPanel.setLayout(null);

        m_noDeviceDetected.setFont(new java.awt.Font("Tahoma", 1, 24));
        m_noDeviceDetected.setForeground(new java.awt.Color(204, 0, 0));
        m_noDeviceDetected.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_noDeviceDetected.setText("No Device Detected");
        m_detectedPanel.add(m_noDeviceDetected);
        m_noDeviceDetected.setBounds(177, 50, 450, 45);

        m_detectedFrame.setViewportView(m_detectedPanel);

        getContentPane().add(m_detectedFrame);
        // The tile strip spans the top left, 814 x 150, left of the add button.
        m_detectedFrame.setBounds(0, 0, 814, 150);

        m_channelFrame.setBackground(new java.awt.Color(0, 0, 0));
        m_channelFrame.setBorder(null);
        m_channelFrame.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        m_channelFrame.setMinimumSize(new java.awt.Dimension(856, 602));
        m_channelFrame.setOpaque(false);
        m_channelFrame.setPreferredSize(new java.awt.Dimension(856, 602));

        m_channelPanel.setBackground(new java.awt.Color(38, 38, 38));
        m_channelPanel.setMaximumSize(new java.awt.Dimension(1730, 400));
        m_channelPanel.setMinimumSize(new java.awt.Dimension(864, 400));
        m_channelPanel.setPreferredSize(new java.awt.Dimension(1714, 400));
        // Strips sit 107 px apart: channel k starts at x = 107 * (k - 1), so channel16 starts at
        // 1605 and ends at 1712, inside the 1714 preferred width.
        m_channelPanel.setLayout(null);

        channel1.setMaximumSize(new java.awt.Dimension(107, 582));
        channel1.setMinimumSize(new java.awt.Dimension(107, 582));
        channel1.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel1);
        channel1.setBounds(0, 0, 107, 582);

        channel2.setMaximumSize(new java.awt.Dimension(107, 582));
        channel2.setMinimumSize(new java.awt.Dimension(107, 582));
        channel2.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel2);
        channel2.setBounds(107, 0, 107, 582);

        channel3.setMaximumSize(new java.awt.Dimension(107, 582));
        channel3.setMinimumSize(new java.awt.Dimension(107, 582));
        channel3.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel3);
        channel3.setBounds(214, 0, 107, 582);

        channel4.setMaximumSize(new java.awt.Dimension(107, 582));
        channel4.setMinimumSize(new java.awt.Dimension(107, 582));
        channel4.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel4);
        channel4.setBounds(321, 0, 107, 582);

        channel5.setMaximumSize(new java.awt.Dimension(107, 582));
        channel5.setMinimumSize(new java.awt.Dimension(107, 582));
        channel5.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel5);
        channel5.setBounds(428, 0, 107, 582);

        channel6.setMaximumSize(new java.awt.Dimension(107, 582));
        channel6.setMinimumSize(new java.awt.Dimension(107, 582));
        channel6.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel6);
        channel6.setBounds(535, 0, 107, 582);

        channel7.setMaximumSize(new java.awt.Dimension(107, 582));
        channel7.setMinimumSize(new java.awt.Dimension(107, 582));
        channel7.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel7);
        channel7.setBounds(642, 0, 107, 582);

        channel8.setMaximumSize(new java.awt.Dimension(107, 582));
        channel8.setMinimumSize(new java.awt.Dimension(107, 582));
        channel8.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel8);
        channel8.setBounds(749, 0, 107, 582);

        channel9.setMaximumSize(new java.awt.Dimension(107, 582));
        channel9.setMinimumSize(new java.awt.Dimension(107, 582));
        channel9.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel9);
        channel9.setBounds(856, 0, 107, 582);

        channel10.setMaximumSize(new java.awt.Dimension(107, 582));
        channel10.setMinimumSize(new java.awt.Dimension(107, 582));
        channel10.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel10);
        channel10.setBounds(963, 0, 107, 582);

        channel11.setMaximumSize(new java.awt.Dimension(107, 582));
        channel11.setMinimumSize(new java.awt.Dimension(107, 582));
        channel11.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel11);
        channel11.setBounds(1070, 0, 107, 582);

        channel12.setMaximumSize(new java.awt.Dimension(107, 582));
        channel12.setMinimumSize(new java.awt.Dimension(107, 582));
        channel12.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel12);
        channel12.setBounds(1177, 0, 107, 582);

        channel13.setMaximumSize(new java.awt.Dimension(107, 582));
        channel13.setMinimumSize(new java.awt.Dimension(107, 582));
        channel13.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel13);
        channel13.setBounds(1284, 0, 107, 582);

        channel14.setMaximumSize(new java.awt.Dimension(107, 582));
        channel14.setMinimumSize(new java.awt.Dimension(107, 582));
        channel14.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel14);
        channel14.setBounds(1391, 0, 107, 582);

        channel15.setMaximumSize(new java.awt.Dimension(107, 582));
        channel15.setMinimumSize(new java.awt.Dimension(107, 582));
        channel15.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel15);
        channel15.setBounds(1498, 0, 107, 582);

        channel16.setMaximumSize(new java.awt.Dimension(107, 582));
        channel16.setMinimumSize(new java.awt.Dimension(107, 582));
        channel16.setPreferredSize(new java.awt.Dimension(107, 582));
        m_channelPanel.add(channel16);
        channel16.setBounds(1605, 0, 107, 582);

        m_channelFrame.setViewportView(m_channelPanel);

        getContentPane().add(m_channelFrame);
        // The strip scroller starts at y = 150, below the tile strip, and is 856 wide, room for
        // eight 107-wide strips.
        m_channelFrame.setBounds(0, 150, 856, 588);

        m_smallMaster.setPreferredSize(new java.awt.Dimension(158, 602));
        getContentPane().add(m_smallMaster);
        // The master panel sits right of the strips at x = 857.
        m_smallMaster.setBounds(857, 150, 173, 602);

        m_addDeviceFrame.setBackground(new java.awt.Color(38, 38, 38));
        m_addDeviceFrame.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        m_addDeviceFrame.setPreferredSize(new java.awt.Dimension(40, 150));
        m_addDeviceFrame.setSize(new java.awt.Dimension(40, 150));
        m_addDeviceFrame.setLayout(null);

        m_addDevice.setBackground(new java.awt.Color(38, 38, 38));
        m_addDevice.setFont(new java.awt.Font("Tahoma", 1, 24));
        m_addDevice.setForeground(new java.awt.Color(240, 240, 240));
        // This icon and the pressed icon are replaced in initRun by the scaled plus images.
        m_addDevice.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led1_off.png")));
        m_addDevice.setText("+");
        m_addDevice.setToolTipText("Add device manually.");
        m_addDevice.setBorderPainted(false);
        m_addDevice.setContentAreaFilled(false);
        m_addDevice.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        m_addDevice.setMargin(new java.awt.Insets(0, 0, 0, 0));
        m_addDevice.setMaximumSize(new java.awt.Dimension(40, 150));
        m_addDevice.setMinimumSize(new java.awt.Dimension(40, 150));
        m_addDevice.setPreferredSize(new java.awt.Dimension(40, 150));
        m_addDevice.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led1_off_down.png")));
        m_addDevice.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led1_off_down.png")));
        m_addDevice.setSize(new java.awt.Dimension(40, 150));
        m_addDevice.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                m_addDeviceActionPerformed(evt);
            }
        });
        m_addDeviceFrame.add(m_addDevice);
        m_addDevice.setBounds(0, 0, 40, 150);

        getContentPane().add(m_addDeviceFrame);
        // The add button's frame fills the 40-px gap between the tile strip (ending at 814) and
        // the logo frame (starting at 857).
        m_addDeviceFrame.setBounds(816, 0, 40, 150);

        m_logoFrame.setBackground(new java.awt.Color(38, 38, 38));
        m_logoFrame.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        m_logoFrame.setImagePath("/SelteVio/Images/woodgrain.jpg");
        m_logoFrame.setMaximumSize(new java.awt.Dimension(120, 104));
        m_logoFrame.setMinimumSize(new java.awt.Dimension(120, 104));
        m_logoFrame.setPreferredSize(new java.awt.Dimension(120, 104));
        m_logoFrame.setLayout(null);

        m_logo.setFocusable(false);
        m_logoFrame.add(m_logo);
        m_logo.setBounds(34, 4, 108, 108);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel2.setForeground(new java.awt.Color(204, 204, 204));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Sam Porter");
        jLabel2.setFocusable(false);
        m_logoFrame.add(jLabel2);
        jLabel2.setBounds(34, 104, 109, 17);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel3.setForeground(new java.awt.Color(204, 204, 204));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("Sound Design");
        jLabel3.setFocusable(false);
        m_logoFrame.add(jLabel3);
        jLabel3.setBounds(34, 120, 104, 17);

        getContentPane().add(m_logoFrame);
        // The logo frame sits above the master panel at x = 857.
        m_logoFrame.setBounds(857, 0, 173, 150);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * In standalone mode, CTRL-click toggles Auto-Search and SHIFT-click forgets every manually
     * added unit; any other click, and every click in applet mode, asks for an address to scan.
     */
    private void m_addDeviceActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_m_addDeviceActionPerformed
    {//GEN-HEADEREND:event_m_addDeviceActionPerformed
        if(isStandAloneApp)
        {
            int modifier = evt.getModifiers();
            // CTRL is tested first, so CTRL+SHIFT toggles Auto-Search and forgets nothing.
            if((modifier & InputEvent.CTRL_MASK) != 0)
            {
                allowSearch = !allowSearch;
                Preferences prefs = Preferences.userRoot().node(COM_DUGAN_SELTEVIO);
                // The saved value is "1" or "0"; UpdateAddDevice then refreshes the label text,
                // the tooltip and the button color.
                prefs.put(allowSearchName, String.format("%s",allowSearch?"1":"0"));
                UpdateAddDevice();                
                return;
            }
            else
            {
                if((modifier & InputEvent.SHIFT_MASK) != 0)
                {
                    // A null list and an empty list give the same message, and nothing is changed.
                    if(manuallyAddedIP == null)
                    {
                        JOptionPane.showMessageDialog(this, "No manually added devices found.");
                        return;
                    }
                    if(manuallyAddedIP.size() == 0)
                    {
                        JOptionPane.showMessageDialog(this, "No manually added devices found.");
                        return;
                    }
                    
                    // Emptying the list by index from the end avoids shifting later items, then
                    // the reference is dropped so scans treat it as none.
                    for(int i = manuallyAddedIP.size() - 1; i >= 0; i--)
                    {
                        manuallyAddedIP.remove(i);
                    }
                    
                    manuallyAddedIP = null;
                    // Every tile flagged as manually added is removed, along with its comm thread.
                    Iterator it = devices.values().iterator();
                    while(it.hasNext())
                    {
                        Detected cDevice = (Detected) it.next();
                        if (cDevice == null)
                        {
                            continue;
                        }

                        if(!cDevice.getManuallyAdded())
                        {
                            continue;
                        }
                        
                        // The current unit is unbound from the tile, master, mixer and all sixteen
                        // strips before its comm is stopped, so no widget keeps using it.
                        if (cDevice == currentDevice)
                        {
                            UDPComm cComm = cDevice.getUDPComm();
                            cDevice.setUDPComm(null, nActiveChannels);
                            currentDevice = null;
                            m_smallMaster.setUDPComm(null, UDPComm.DevType.MODEL_E);
                            m_mixerPanel.setUDPComm(null);

                            for (int iChannel = 0; iChannel < UDPComm.N_CHANNELS_16; iChannel++)
                            {
                                channels[iChannel].SetUDPComm(iChannel, null);
                            }
                            cComm.exit();
                            cComm = null;
                        }
                        else
                        {
                            // The other devices' comm threads stop too, so nothing talks to a
                            // forgotten device any more.
                            cDevice.getUDPComm().exit();
                        }
                        // Removing through the values iterator also removes the mapping from the
                        // TreeMap.
                        it.remove();
                    }
                    UpdateDetectedList();
                    UpdateAddDevice();
                    // The saved list is cleared to an empty string, which setManuallyAddedIP later
                    // turns back into null.
                    Preferences prefs = Preferences.userRoot().node(COM_DUGAN_SELTEVIO);
                    prefs.put(prefName, "");
                    JOptionPane.showMessageDialog(this, "Manually added devices removed.");
                
                    return;
                }
            }
        }
        
        // Cancel returns null and an empty entry is ignored; both leave every state unchanged.
        requestedIP = JOptionPane.showInputDialog(this, "Device IP Address :", "Add Device Manually", JOptionPane.PLAIN_MESSAGE);
        if(requestedIP == null)
        {
            return;
        }
        if(requestedIP.isEmpty())
        {
            return;
        }
        try
        {
            // getByName also accepts host names, so this may wait on a name lookup on the event
            // thread.
            InetAddress targetAddress = InetAddress.getByName(requestedIP);
            requestedAddress = targetAddress;
            // requestedAddress and scanStartedAt are set before ScanIt because, with several local
            // addresses, ScanIt reads the reply at once and ProcessPacket clears scanStartedAt;
            // set afterwards, that clear would be undone and the timeout dialog would appear.
            scanStartedAt = System.currentTimeMillis();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ScanIt(targetAddress);
        }
        catch (UnknownHostException ex)
        {
            // Nothing is sent when the name does not resolve; the user is told and the error is
            // logged.
            JOptionPane.showMessageDialog(this, String.format("Device name %s cannot be resolved into an IP address", requestedIP));
            Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_m_addDeviceActionPerformed

    /**
     * Only resizes when a unit is shown, since ResizeWindows reads currentDevice's channel count.
     */
    private void formAncestorResized(java.awt.event.HierarchyEvent evt)//GEN-FIRST:event_formAncestorResized
    {//GEN-HEADEREND:event_formAncestorResized
        if(currentDevice == null)
        {
            return;
        }
        ResizeWindows(getParent().getBounds());
    }//GEN-LAST:event_formAncestorResized

    /**
     * Creates an ImageIcon if the path is valid.
     */
    protected static ImageIcon CreateImageIcon(String path, int width, int height, String description)
    {
        // The path is looked up through Channel's class; a leading '/' makes it absolute within
        // the resources.
        URL imgURL = Channel.class.getResource(path);

        if(imgURL == null)
        {
            return null;
        }

        else
        {
            ImageIcon icon = new ImageIcon(imgURL);
            // A zero width or height, for a component not yet sized, returns the image at its own
            // size.
            if(height == 0 || width == 0)
            {
                return icon;
            }
            return new ImageIcon(icon.getImage().getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH));
        }
    }

    /**
     * Reads at most one datagram within nTimeOut ms; returns ProcessPacket's result (1 when a
     * reply was accepted) or 0 for timeout, error or a datagram of two bytes or fewer.
     */
    private int ReadSocket(int nTimeOut, boolean bManualIPScan)
    {
        try
        {
            boolean bPacketReceived = false;
            // The timeout is set on each call because querySocket may have been replaced since the
            // last read.
            querySocket.setSoTimeout(nTimeOut);
            try
            {
                // A timeout is the normal result when nothing is waiting, so it is passed over
                // silently.
                querySocket.receive(rcvrPacket);
                bPacketReceived = true;
            }
            catch (SocketTimeoutException ste)
            {
            }
            catch (IOException ex)
            {
                Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
            }
            if(!bPacketReceived)
            {
                return 0;
            }

            // Two bytes carry only a command with no fields; this also keeps ProcessPacket's fixed
            // reads of the first bytes inside the packet.
            if(rcvrPacket.getLength() <= 2)
            {
                return 0;
            }
            return ProcessPacket(rcvrPacket, bManualIPScan);
        }
        catch (SocketException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
            return 0;
        }
    }

    /**
     * Parses one reply: two command letters, an optional leading '*', then comma-separated fields.
     * "SC,5,..." gives command SC and payload ",5,..." trimmed, and the leading comma is dropped
     * to leave "5,...". Returns 1 when an "SC" reply was taken into the list or refreshed an
     * entry, else 0.
     */
    private int ProcessPacket(DatagramPacket rcvrPacket, boolean bManualIPScan)
    {
        byte incomingBuffer[] = rcvrPacket.getData();
        int len = rcvrPacket.getLength();

        // fullPacket is only used for the error printout. payload drops the command prefix.
        String fullPacket = new String(incomingBuffer, 0, len).trim();
        String payload;
        String senderAddressStr = rcvrPacket.getAddress().getHostAddress();

        Detected dDevice = null;
        UDPComm commDevice = null;

        // A leading '*' shifts the two command bytes by one
        if(incomingBuffer[0] == 42)
        {
            // After the shift, bytes 0 and 1 hold the command whether or not a '*' came first, so
            // the switch below reads the same two bytes.
            incomingBuffer[0] = incomingBuffer[1];
            incomingBuffer[1] = incomingBuffer[2];
            payload = new String(incomingBuffer, 3, len - 3).trim();
        }
        else
        {
            payload = new String(incomingBuffer, 2, len - 2).trim();
        }
        
        // Any payload containing "Error" is printed and rejected.
        if(payload.indexOf("Error") != -1)
        {
            System.out.printf("ProcessPacket Error: %s\n", fullPacket);
            return 0;
        }
        if(payload.indexOf(",") == 0)
        {
            payload = payload.substring(1);
        }
        String[] split = payload.split(",");
        // Lower-case command letters are folded to upper case, so "sc" matches the same branch as
        // "SC".
        if((incomingBuffer[0] >= 'a') && (incomingBuffer[0] <= 'z'))
        {
            incomingBuffer[0] += 'A' - 'a';
        }
        if((incomingBuffer[1] >= 'a') && (incomingBuffer[1] <= 'z'))
        {
            incomingBuffer[1] += 'A' - 'a';
        }

        // Only "SC" is handled; every other command returns 0.
        switch(incomingBuffer[0])
        {
            case 'S':
            {
                switch(incomingBuffer[1])
                {
                    case 'C':
                    {
                        // Only the reply from requestedIP ends a pending manual add. Clearing
                        // scanStartedAt here stops the timer from showing the "No response" dialog.
                        if(scanStartedAt != 0 && senderAddressStr.equals(requestedAddress.getHostAddress()))
                        {
                            scanStartedAt = 0;
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }                        
                        
                        // IsReachable returns the index in m_localAddresses of a local address
                        // on the sender's subnet, or -1.
                        int localAddressIndex = IsReachable(rcvrPacket.getAddress().getAddress(), split);
                        // A reply from the directed scan target or from a remembered address
                        // answers a directed scan, whether ScanIt read it at once or the timer
                        // did (as with one local address). The scans at start and of the timer
                        // ask for every remembered address in turn, so scanTarget only holds the
                        // last of them.
                        boolean directed = (scanTarget != null && senderAddressStr.equals(scanTarget.getHostAddress()))
                                || (manuallyAddedIP != null && manuallyAddedIP.contains(senderAddressStr));
                        // A unit on a local subnet is reachable; otherwise it counts as reachable
                        // only when it answered a directed or manual scan.
                        boolean reachable = (localAddressIndex >= 0);
                        if (!reachable)
                        {
                            reachable = bManualIPScan || directed;
                        }
                        int nChannels;
                        // split[0] is the model id; ids 1 and 4 need at least 8 fields, the others
                        // at least 11, so an id 5 reply with 10 fields is rejected.
                        int id = Integer.parseInt(split[0]);
                        int requiredFields = (id == 1 || id == 4) ? 8 : 11;
                        if (split.length < requiredFields)
                        {
                            return 0;
                        }
                        // Fixed-size models keep this default count; only ids 5, 6 and 9 take the
                        // count from nChannels.
                        int currentChannels = UDPComm.N_CHANNELS_8;
                        UDPComm.DevType type = UDPComm.DevType.MODEL_E;
                        String unitName;
                        String macAddress;
                        boolean dhcp;
                        String unitMask,
                                gateway;

                        switch (id)
                        {
                            // Eight-field layout: name at 1, MAC at 4, DHCP flag at 5, netmask at
                            // 6, gateway at 7.
                            case 1:
                            {
                                nChannels = UDPComm.N_CHANNELS_8;
                                type = UDPComm.DevType.MODEL_E;
                                unitName = split[1];
                                macAddress = split[4];
                                dhcp = (Integer.parseInt(split[5]) == 0 ? false : true);
                                unitMask = split[6];
                                gateway = split[7];
                                break;
                            }
                            case 4:
                            {
                                nChannels = UDPComm.N_CHANNELS_8;
                                type = UDPComm.DevType.MODEL_E1;
                                unitName = split[1];
                                macAddress = split[4];
                                dhcp = (Integer.parseInt(split[5]) == 0 ? false : true);
                                unitMask = split[6];
                                gateway = split[7];
                                break;
                            }
                            // Eleven-field layout: name at 1, MAC at 6, netmask at 8, gateway at
                            // 9, DHCP flag at 10, and a channel count at 11 only when there are
                            // exactly 12 fields.
                            case 5:
                            {
                                nChannels = UDPComm.N_CHANNELS_16;
                                // With 12 fields ending in "12", nChannels becomes 12 instead of
                                // N_CHANNELS_16.
                                if (split.length == 12)
                                {
                                    nChannels = Integer.parseInt(split[11]);
                                }
                                currentChannels = nChannels;
                                type = UDPComm.DevType.MODEL_MY;
                                unitName = split[1];
                                macAddress = split[6];
                                dhcp = (Integer.parseInt(split[10]) == 0 ? false : true);
                                unitMask = split[8];
                                gateway = split[9];
                                break;
                            }
                            case 6:
                            {
                                nChannels = UDPComm.N_CHANNELS_8;
                                if (split.length == 12)
                                {
                                    nChannels = Integer.parseInt(split[11]);
                                }
                                currentChannels = nChannels;
                                type = UDPComm.DevType.MODEL_E1A;
                                unitName = split[1];
                                macAddress = split[6];
                                dhcp = (Integer.parseInt(split[10]) == 0 ? false : true);
                                unitMask = split[8];
                                gateway = split[9];
                                break;
                            }
                            case 7:
                            {
                                nChannels = UDPComm.N_CHANNELS_8;
                                type = UDPComm.DevType.MODEL_E2;
                                unitName = split[1];
                                macAddress = split[6];
                                dhcp = (Integer.parseInt(split[10]) == 0 ? false : true);
                                unitMask = split[8];
                                gateway = split[9];
                                break;
                            }
                            case 8:
                            {
                                nChannels = UDPComm.N_CHANNELS_8;
                                type = UDPComm.DevType.MODEL_E3;
                                unitName = split[1];
                                macAddress = split[6];
                                dhcp = (Integer.parseInt(split[10]) == 0 ? false : true);
                                unitMask = split[8];
                                gateway = split[9];
                                break;
                            }
                            case 9:
                            {
                                nChannels = UDPComm.N_CHANNELS_16;
                                if (split.length == 12)
                                {
                                    nChannels = Integer.parseInt(split[11]);
                                }
                                currentChannels = nChannels;
                                // A VN unit reporting 0 channels is marked unreachable, so its
                                // tile shows a message instead of channels when clicked.
                                if (nChannels == 0)
                                {
                                    reachable = false;
                                }
                                type = UDPComm.DevType.MODEL_VN;
                                unitName = split[1];
                                macAddress = split[6];
                                dhcp = (Integer.parseInt(split[10]) == 0 ? false : true);
                                unitMask = split[8];
                                gateway = split[9];
                                break;
                            }
                            // Unknown model ids are rejected without touching the list.
                            default:
                            {
                                return 0;
                            }
                        }
                        // The count indexes the sixteen-slot channels array, so a negative count
                        // or one above its length is rejected.
                        if (nChannels < 0 || nChannels > channels.length)
                        {
                            return 0;
                        }
                        // For a known IP, a reachable entry only gets a state request. An
                        // unreachable entry is kept as it is, unless it is reachable now; then it
                        // is removed and rebuilt from this reply. This comes after the model
                        // rules, so a VN reporting 0 channels keeps its entry.
                        dDevice = HasDevice(senderAddressStr);
                        if (dDevice != null)
                        {
                            if(dDevice.getReachable())
                            {
                                commDevice = dDevice.getUDPComm();
                                if (commDevice != null)
                                {
                                    commDevice.GetCurrent();
                                }
                                return 1;
                            }
                            else
                            {
                                if (!reachable)
                                {
                                    dDevice.UpdateDetected();
                                    return 1;
                                }
                                else
                                {
                                    RemoveDevice(dDevice);
                                }
                            }
                        }

                        // Checks for duplicate MACs
                        dDevice = HasSameMAC(macAddress);
                        if (dDevice != null)
                        {
                            // Checks if manual IP scan failed
                            if (localAddressIndex == -1 && bManualIPScan)
                            {
                                // Allow rejections;
                                return 0;
                            }
                            RemoveDevice(dDevice);
                            dDevice = null;
                        }

                        // A fresh tile is built for every new or rebuilt unit; removed tiles are
                        // never reused.
                        dDevice = new Detected();
                        // Only a device answering a directed scan is flagged as manually added.
                        // Its address is then remembered once in manuallyAddedIP, for rescans
                        // and the tooltip.
                        dDevice.setManuallyAdded(directed);
                        if(directed)
                        {
                            if(manuallyAddedIP == null)
                            {
                                manuallyAddedIP = new ArrayList<String>();
                            }
                            if(!manuallyAddedIP.contains(senderAddressStr))
                            {
                                manuallyAddedIP.add(senderAddressStr);
                            }
                            UpdateAddDevice();
                        }
                        dDevice.setUnitName(unitName);
                        dDevice.setIP(senderAddressStr);
                        dDevice.setNetmask(unitMask);
                        dDevice.setGateway(gateway);
                        dDevice.setMAC(macAddress);
                        dDevice.setDHCP(dhcp);
                        dDevice.setNChannels(currentChannels);
                        dDevice.setReachable(reachable);
                        
                        // The tooltip is built only after every field above has been set.
                        dDevice.updateTipString();
                        
                        dDevice.UpdateDetected();
                        // Tile clicks come back through DetectedShowChannelsListener.
                        dDevice.addPropertyChangeListener("showChannels", DetectedShowChannelsListener);

                        // Key and value are the same tile, placed by the comparator's order.
                        devices.put(dDevice, dDevice);
                        // Adds a comm UDP device for the device
                        commDevice = new UDPComm();
                        commDevice.assignUnitName(unitName);
                        // Channel count changes reported by this comm reach
                        // NChannelsChangeListener.
                        commDevice.addPropertyChangeListener("nChannelsChange", NChannelsChangeListener);
                        commDevice.setNetmask(unitMask);
                        commDevice.setGateway(gateway);
                        commDevice.setDeviceType(type);
                        commDevice.setMAC(macAddress);
                        // The comm gets the local address on the unit's subnet when there is one,
                        // and null when the unit is off every local subnet.
                        if (localAddressIndex < 0)
                        {
                            commDevice.setIpAddress(senderAddressStr, null);
                        }
                        else
                        {
                            commDevice.setIpAddress(senderAddressStr, m_localAddresses[localAddressIndex]);
                        }

                        dDevice.setUDPComm(commDevice, currentChannels);
                        // Only reachable units get a running comm thread and a first state
                        // request; unreachable ones keep an idle comm object.
                        if (reachable)
                        {
                            new Thread(commDevice).start();
                            commDevice.GetCurrent();
                        }

                        // The rebuild may make this unit current when none is shown yet.
                        UpdateDetectedList();
                        return 1;
                    }
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Sends one "SC" query: a broadcast when targetAddress is null, otherwise a directed query to
     * that address.
     */
    private void ScanIt(InetAddress targetAddress)
    {
        // Only the first four bytes, the command and its line ending, are sent.
        byte seed[] = new byte[]
        {'S', 'C', '\r', '\n', '\0', '\0', '\0', '\0', '\0', '\0'};

        try
        {
            // Recorded before sending, since ProcessPacket uses it to mark directed replies, and
            // it stays until the next ScanIt call.
            scanTarget = targetAddress;
            if(scanTarget == null)
            {
               // Broadcast scan
                if(isAllowSearch())
                {
                    // The limited broadcast (or the address the seltevio.scanAddress setting names)
                    // goes out from querySocket, so replies come back to the port the timer reads.
                    InetAddress hostAddress = InetAddress.getByName(System.getProperty("seltevio.scanAddress", "255.255.255.255"));
                    DatagramPacket broadcastPacket = new DatagramPacket(seed, 4, hostAddress, DUGAN_PORT);
                    try
                    {
                        querySocket.send(broadcastPacket);
                    }
                    catch (IOException ex)
                    {
                        Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            else
            {
                // Directed scan; with several local addresses it is sent from each one in turn
                DatagramPacket localScanPacket = new DatagramPacket(seed, 4, scanTarget, DUGAN_PORT);
                // With one local address, the query goes from querySocket as it is and the timer
                // reads the reply later.
                if(m_nIFAddress != 1)
                {
                    for(int i = 0; i < m_nIFAddress; i++)
                    {
                        try
                        {
                            // Binding to each local address in turn sends the query from that
                            // address. The reply is read at once as a directed-scan reply, and the
                            // loop stops at the first accepted one. The socket it replaces is
                            // closed.
                            querySocket.close();
                            querySocket = new DatagramSocket(0, m_localAddresses[i]);
                            querySocket.setSoTimeout(1);
                            querySocket.send(localScanPacket);
                            try
                            {
                                // The 100-ms pause gives the unit time to answer before the single
                                // 1-ms read; it blocks the event thread for that long per address.
                                Thread.sleep(100);
                            }
                            catch (InterruptedException ex)
                            {
                                Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            // true marks the read as a manual scan, so a reply from off the local
                            // subnets still counts as reachable.
                            if(ReadSocket(1, true) != 0)
                            {
                                break;
                            }
                        }
                        catch (SocketException ex)
                        {
                            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        catch (IOException ex)
                        {
                            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    
                    // The socket goes back to an ephemeral port on all addresses, the form
                    // broadcasts and the timer's reads use.
                    try
                    {
                        querySocket.close();
                        querySocket = new DatagramSocket();
                        querySocket.setSoTimeout(1);
                    }
                    catch (SocketException ex)
                    {
                        Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                else
                {
                    try
                    {
                        // The reply is read later by the timer with the manual flag false, so it
                        // counts as reachable through the scanTarget or remembered-address match.
                        querySocket.send(localScanPacket);
                    }
                    catch (IOException ex)
                    {
                        Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        catch (UnknownHostException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Two passes over the up interfaces: the first counts every address to size m_localAddresses,
     * the second fills it with the IPv4 addresses only.
     */
    private void GetLocalAddresses()
    {
        try
        {
            int nTotalAddressCount = 0;
            Enumeration nics = NetworkInterface.getNetworkInterfaces();

            while (nics.hasMoreElements())
            {
                NetworkInterface nic = (NetworkInterface) nics.nextElement();

                // Down interfaces are skipped in both passes, so the count and the fill see the
                // same interfaces.
                if(!nic.isUp())
                {
                    continue;
                }
                List<InterfaceAddress> addrs = nic.getInterfaceAddresses();
                nTotalAddressCount += addrs.size();
            }

            m_nIFAddress = 0;
            // With no address at all the array is null and the count 0, so the timer retries
            // before each scan.
            if(nTotalAddressCount == 0)
            {
                m_localAddresses = null;
                return;
            }

            nics = NetworkInterface.getNetworkInterfaces();

            m_localAddresses = new InetAddress[nTotalAddressCount];
            m_pcAddresses = "";
            while (nics.hasMoreElements())
            {
                NetworkInterface nic = (NetworkInterface) nics.nextElement();
                
                if(!nic.isUp())
                {
                    continue;
                }
                
                List<InterfaceAddress> addrs = nic.getInterfaceAddresses();
                for (int j = 0; j < addrs.size(); j++)
                {
                    InetAddress laddr = addrs.get(j).getAddress();
                    // IPv6 addresses are counted in the first pass but not stored, which leaves
                    // trailing null slots in the array.
                    if(laddr instanceof Inet6Address)
                    {
                        continue;
                    }
                    if(laddr.getHostAddress().compareToIgnoreCase("127.0.0.1") == 0)
                    {
                        continue;
                    }
                    if(!laddr.isLoopbackAddress())
                    {
                        m_pcAddresses += laddr.getHostAddress() + "  ";
                    }
                        m_localAddresses[m_nIFAddress] = laddr;
                        m_nIFAddress++;
                }
            }
        }
        catch (SocketException ex)
        {
            Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private int IsReachable(byte[] byteAddr, String[] split)
    {
        if(m_localAddresses.length == 0)
        {
            return -1;
        }
        byte maskBytes[] = new byte[4];

        String[] maskStr;
        // The netmask is field 6 in the 8-field layout and field 8 in the 11-field one, the same
        // places ProcessPacket reads it from.
        if(split.length == 8)
        {
            maskStr = split[6].split("\\.");
        }
        else if(split.length >= 11)
        {
            maskStr = split[8].split("\\.");
        }
        else
        {
            return -1;
        }
        // A netmask with fewer than four parts gives -1.
        if(maskStr.length < 4)
        {
            return -1;
        }
        // 255 cast to byte becomes -1; the & with a sign-extended address byte still compares
        // correctly, as the same mask is applied on both sides.
        maskBytes[0] = (byte) Integer.parseInt(maskStr[0]);
        maskBytes[1] = (byte) Integer.parseInt(maskStr[1]);
        maskBytes[2] = (byte) Integer.parseInt(maskStr[2]);
        maskBytes[3] = (byte) Integer.parseInt(maskStr[3]);
        for(int i = 0; i < m_localAddresses.length; i++)
        {
            // Null slots left by IPv6 addresses, and loopback addresses, are skipped.
            if((m_localAddresses[i] != null) && !m_localAddresses[i].isLoopbackAddress())
            {
                byte localBytes[] = m_localAddresses[i].getAddress();
                if((maskBytes[0] & byteAddr[0]) == (maskBytes[0] & localBytes[0]))
                {
                    if((maskBytes[1] & byteAddr[1]) == (maskBytes[1] & localBytes[1]))
                    {
                        if((maskBytes[2] & byteAddr[2]) == (maskBytes[2] & localBytes[2]))
                        {
                            if((maskBytes[3] & byteAddr[3]) == (maskBytes[3] & localBytes[3]))
                            {
                                return i;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Removes the entry that is the same object as specificDevice, stopping its comm; if it is
     * current, the tile, master, mixer and every strip are unbound first.
     */
    private void RemoveDevice(Detected specificDevice)
    {
        Iterator it = devices.values().iterator();
        while(it.hasNext())
        {
            Detected cDevice = (Detected) it.next();
            if (cDevice == null)
            {
                continue;
            }
            if (cDevice == specificDevice)
            {
                if (cDevice == currentDevice)
                {
                    UDPComm cComm = cDevice.getUDPComm();
                    cDevice.setUDPComm(null, nActiveChannels);
                    currentDevice = null;
                    m_smallMaster.setUDPComm(null, UDPComm.DevType.MODEL_E);
                    m_mixerPanel.setUDPComm(null);

                    for (int iChannel = 0; iChannel < UDPComm.N_CHANNELS_16; iChannel++)
                    {
                        channels[iChannel].SetUDPComm(iChannel, null);
                    }
                    cComm.exit();
                    cComm = null;
                }
                else
                {
                    // Nothing talks to a removed device any more.
                    cDevice.getUDPComm().exit();
                }
                // Stops at the first match, since each tile is in the map at most once.
                it.remove();
                break;
            }
        }
    }

    /**
     * Finds a tile by MAC, ignoring case, and refreshes its last-seen time as a side effect.
     */
    private Detected HasSameMAC(String macString)
    {
        for(Iterator it1 = devices.values().iterator(); it1.hasNext();)
        {
            Detected cDevice = (Detected) it1.next();
            
            if(cDevice == null)
            {
                continue;
            }

            if(cDevice.getMAC().compareToIgnoreCase(macString) == 0)
            {
                cDevice.UpdateDetected();
                return cDevice;
            }
        }
        return null;
    }

    /**
     * Matches the IP text case-insensitively. Unlike HasSameMAC, it leaves the match's last-seen
     * time alone, so a lookup without a reply does not keep an entry from going stale.
     */
    private Detected HasDevice(String ipString)
    {
        for(Iterator it1 = devices.values().iterator(); it1.hasNext();)
        {
            Detected cDevice = (Detected) it1.next();
            
            if(cDevice == null)
            {
                continue;
            }
            if(cDevice.getIP().compareToIgnoreCase(ipString) == 0)
            {
                return cDevice;
            }
        }
        return null;
    }

    /**
     * Two checks per entry: a comm that is not online makes the list rebuild at once and ends this
     * pass; an unreachable tile not seen for over DEVICE_STALE_PERIOD is removed. An unreachable
     * tile last seen 16 s ago is dropped; reachable tiles leave only through the online check.
     */
    private void CheckStale()
    {
        boolean refreshList = false;
        Iterator it = devices.values().iterator();
        while(it.hasNext())
        {
            Detected cDevice = (Detected) it.next();
            if (cDevice == null)
            {
                continue;
            }
            // Tiles without a comm object are passed over by both checks.
            if (cDevice.getUDPComm() == null)
            {
                continue;
            }
            if(!cDevice.getUDPComm().IsOnline())
            {
                System.out.printf("\nDevice %s staled.\n", cDevice.getIP());
                // UpdateDetectedList removes the offline entry; returning skips the rest of this
                // pass, since the map has been changed.
                UpdateDetectedList();
                return;
            }
            else if (!cDevice.getReachable() && (cDevice.sinceLastDetected() > DEVICE_STALE_PERIOD))
            {
                // Removes device from the list
                if (cDevice == currentDevice)
                {
                    UDPComm cComm = cDevice.getUDPComm();
                    cDevice.setUDPComm(null, nActiveChannels);
                    currentDevice = null;
                    m_smallMaster.setUDPComm(null, UDPComm.DevType.MODEL_E);
                    m_mixerPanel.setUDPComm(null);

                    for (int iChannel = 0; iChannel < UDPComm.N_CHANNELS_16; iChannel++)
                    {
                        channels[iChannel].SetUDPComm(iChannel, null);
                    }
                    cComm.exit();
                    cComm = null;
                }
                else
                {
                    cDevice.getUDPComm().exit();
                }
                it.remove();
                refreshList = true;
            }
        }

        // Also rebuilds when the tile count differs from the panel's child count; the "No Device
        // Detected" label counts as a child.
        if(refreshList || (devices.size() != m_detectedPanel.getComponentCount()))
        {
            UpdateDetectedList();
        }

        m_detectedPanel.updateUI();
    }

    /**
     * Rebuilds the tile strip: re-sorts the map, drops offline units, places the rest left to
     * right, and makes the first reachable unit current if none is shown.
     */
    private void UpdateDetectedList()
    {
        m_detectedPanel.removeAll();
        m_detectedPanel.updateUI();
        
        // ResortList runs first, so the order below reflects any sort fields that changed since
        // insertion.
        ResortList();
        int posX = 4;
        int posY = 4;
        Iterator it = devices.values().iterator();
        while(it.hasNext())
        {
            Detected cDevice = (Detected) it.next();

            if (cDevice == null)
            {
                continue;
            }
            
            UDPComm cComm = cDevice.getUDPComm();

            if (cComm == null)
            {
                continue;
            }
            // An offline unit's comm is stopped and its tile removed; if it was current,
            // everything bound to it is released first.
            if (!cComm.IsOnline())
            {
                if(cDevice == currentDevice)
                {
                    UDPComm cCommToReset = cDevice.getUDPComm();
                    cDevice.setUDPComm(null, nActiveChannels);
                    currentDevice = null;
                    m_smallMaster.setUDPComm(null, UDPComm.DevType.MODEL_E);
                    m_mixerPanel.setUDPComm(null);

                    for (int iChannel = 0; iChannel < UDPComm.N_CHANNELS_16; iChannel++)
                    {
                        channels[iChannel].SetUDPComm(iChannel, null);
                    }
                    cCommToReset.exit();
                    cCommToReset = null;
                }
                else
                {
                    cComm.exit();
                }
                it.remove();
                continue;
            }

            // Tiles other than the current one get bank 0, so only the current tile shows a
            // selected bank.
            if(cDevice != currentDevice)
            {
                cDevice.selectBank(0);
            }
            // Tiles are 142 high and 4 px apart: with 200-px tiles they start at x = 4, 208, 412.
            cDevice.setBounds(posX, posY, cDevice.getWidth(), 142);
            m_detectedPanel.add(cDevice);
            posX += cDevice.getWidth() + 4;
        }
        m_detectedPanel.updateUI();
        // A current unit stays current; otherwise the first reachable tile in sort order is shown.
        if(currentDevice != null)
        {
            return;
        }
        for(Iterator it1 = devices.values().iterator(); it1.hasNext();)
        {
            Detected cDevice = (Detected) it1.next();

            if(cDevice == null)
            {
                continue;
            }

            if(cDevice.getReachable())
            {
                ShowDevice(cDevice);
                return;
            }
        }
        // No reachable device, so the channel and master panels are hidden
        m_channelFrame.setVisible(false);
        m_smallMaster.setVisible(false);
        if (devices.size() == 0)
        {
            m_detectedPanel.add(m_noDeviceDetected);
            m_noDeviceDetected.setBounds(177, 50, 450, 45);
            m_noDeviceDetected.setVisible(true);
        }
    }

    /**
     * Makes cDevice current: moves the bank highlight to its tile, binds the strips, master and
     * mixer to its comm, sizes the panels and sets the title. If the tile has no comm, it becomes
     * current but nothing is bound.
     */
    private void ShowDevice(Detected cDevice)
    {        
        JScrollBar sb = null;
        if(currentDevice != cDevice)
        {
            if(currentDevice != null)
            {            
                currentDevice.selectBank(0);
            }
            currentDevice = cDevice;
        }
        cDevice.selectBank(1);
        UDPComm cComm = cDevice.getUDPComm();

        if(cComm == null)
        {
            return;
        }

        m_channelFrame.setVisible(true);
        m_noDeviceDetected.setVisible(false);
        // A comm that does not know its count yet reports 0, so the count parsed from the reply is
        // used instead.
        nActiveChannels = cComm.getNChannels();
        if (nActiveChannels == 0)
        {
            nActiveChannels = cDevice.getNChannels();
        }
        int i;

        UDPComm.DevType devType = cComm.getDeviceType();

        // Strips 0 to nActiveChannels - 1 are bound and shown, and the rest up to N_CHANNELS_16
        // are unbound and hidden.
        for(i = 0; i < nActiveChannels; i++)
        {
            channels[i].SetUDPComm(i, cComm);
            channels[i].setVisible(true);
            channels[i].setBarMode(currentBarMode);
            channels[i].setDevType(devType);
        }
        for(; i < UDPComm.N_CHANNELS_16; i++)
        {
            channels[i].SetUDPComm(i, null);
            channels[i].setVisible(false);
        }
        sb = m_channelFrame.getHorizontalScrollBar();
        // Bank 1 is selected, so the strips start at the left. This comes first, as channelPanelRec
        // keeps the panel's scrolled position.
        sb.setValue(0);
        Rectangle channelPanelRec = m_channelPanel.getBounds();
        Dimension channelFrameSize = m_channelFrame.getSize();        

        // Only a count of exactly N_CHANNELS_16 gets the 1730-wide panel and a usable scroll bar;
        // every other count gets 864 wide with scrolling off.
        if(nActiveChannels == UDPComm.N_CHANNELS_16)
        {            
            channelPanelRec.width = 1730;
            sb.setEnabled(true);
        }
        else
        {
            channelPanelRec.width = 864;
            sb.setEnabled(false);
        }

        // MODEL_E2 and MODEL_E3 get panels 20 px taller (590 instead of 570), and the applet
        // height becomes DUGAN_UI_HEIGHT + 20.
        if( (devType == UDPComm.DevType.MODEL_E2) || (devType == UDPComm.DevType.MODEL_E3))
        {
            channelPanelRec.height = 590;

            channelFrameSize.height = 590;
            setBounds(0, 0, DUGAN_UI_WIDTH, DUGAN_UI_HEIGHT + 20);
            if (isStandAloneApp)
            {
                ((Standalone) SwingUtilities.getWindowAncestor(this)).SetFrameHeight(20);
            }
        }
        else
        {
            channelPanelRec.height = CHANNEL_PANEL_HEIGHT;

            channelFrameSize.height = CHANNEL_FRAME_HEIGHT;
            setBounds(0, 0, DUGAN_UI_WIDTH, DUGAN_UI_HEIGHT);
            if (isStandAloneApp)
            {
                ((Standalone) SwingUtilities.getWindowAncestor(this)).SetFrameHeight(0);
            }

        }
        m_channelPanel.setBounds(channelPanelRec);
        m_channelFrame.setSize(channelFrameSize);
        // The master panel is told the comm and its model type, then labeled with the unit's name.
        m_smallMaster.setUDPComm(cComm, cComm.getDeviceType());
        m_smallMaster.setUnitName(cDevice.getUnitName());        
        m_smallMaster.setVisible(true);

        // Only MODEL_E2 and MODEL_E3 bind the mixer; any other model leaves it unbound.
        if((devType == UDPComm.DevType.MODEL_E3) || devType == UDPComm.DevType.MODEL_E2)
        {
            m_mixerPanel.setUDPComm(cComm);
        }
        else
        {
            m_mixerPanel.setUDPComm(null);
        }
        // currentDevice is already set here, which ResizeWindows reads.
        ResizeWindows(getParent().getBounds());
        // Asks the unit for its current state so the newly bound widgets fill in.
        cComm.GetCurrent();
        if(isStandAloneApp)
        {
            // The standalone title is set on the JFrame; the applet title goes through
            // SetPageTitle's script call.
            SetPageTitle("Dugan Automatic Mixing Controller - " + cDevice.getUnitName());
        }
        else
        {
            SetPageTitle("DDSD - " + cDevice.getUnitName());
        }        
    }

    /**
     * Shows or hides every panel except the mixer; ShowMixerListener calls it with the opposite of
     * the mixer's state.
     */
    public void ShowAllPanels(boolean visible)
    {
        m_smallMaster.setVisible(visible);

        m_logoFrame.setVisible(visible);
        m_channelFrame.setVisible(visible);
        m_detectedFrame.setVisible(visible);
        m_addDeviceFrame.setVisible(visible);
    }
    
    /**
     * In standalone mode the title goes on the JFrame; in an applet it is passed to the page's
     * SetTitle script through a javascript: URL.
     */
    private void SetPageTitle(String title)
    {
        if(isStandAloneApp)
        {
            ((JFrame) SwingUtilities.getWindowAncestor(this)).setTitle(title);
        }
        else
        {
            AppletContext context = this.getAppletContext();
            try
            {
                // The title is escaped so it stays inside the script's string literal, and its
                // percent signs too, as the browser percent-decodes the URL before the script runs
                String script = "javascript:SetTitle(\"" + title.replace("\\", "\\\\").replace("\"", "\\\"").replace("%", "%25") + "\")";
                context.showDocument(new URL(script));
                return;
            }
            catch (MalformedURLException ex)
            {
                Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Re-inserts every tile into a new map with the same comparator, since a TreeMap does not
     * reorder entries whose sort fields changed after insertion. Two tiles the comparator calls
     * equal collapse into one entry.
     */
    private void ResortList()
    {
        TreeMap newDevices = new TreeMap(comparator);
        for(Iterator it1 = devices.values().iterator(); it1.hasNext();)
        {
            Detected cDevice = (Detected) it1.next();
            newDevices.put(cDevice, cDevice);
        }
        devices = newDevices;
    }
    
    /**
     * Mac gets the MAC_WINDOW size, 1030 x 746; others get the PC_WINDOW size, 1042 x 774.
     */
    public Rectangle DefaultWindowRect()
    {
        // Any os.name containing "mac", ignoring case, counts as macOS.
        boolean isMac = (System.getProperty("os.name").toLowerCase().indexOf("mac") >=0);
        if(isMac)
        {
            return new Rectangle(0, 0, MAC_WINDOW_WIDTH, MAC_WINDOW_HEIGHT);
        }
        return new Rectangle(0, 0, PC_WINDOW_WIDTH, PC_WINDOW_HEIGHT);
    }
    
    /**
     * Lays the panels out for the parent's width. The wide layout applies when the current unit
     * does not have N_CHANNELS_8 channels and the parent is at least minWindowWidth + 10 wide;
     * otherwise eight strips fix the width. Callers must have a current unit, since its channel
     * count is read.
     */
    public void ResizeWindows(Rectangle parentRec)
    {
        if(currentDevice.getNChannels() != UDPComm.N_CHANNELS_8 && parentRec.width - minWindowWidth >= 10)
        {
            // Wide layout, worked for a parent 1200 wide: applet width 1200, master x = 1200 - 173
            // = 1027, strip frame width 1027, logo at 1027, add button at 987, tile frame width
            // 987.
            Rectangle rec = getBounds();
            rec.width = parentRec.width - rec.x;            
            setBounds(rec);
            if(currentDevice.getNChannels() == UDPComm.N_CHANNELS_8)
            {
                rec.width = minWindowWidth;
            }
            Rectangle smallMasterRec = m_smallMaster.getBounds();
            smallMasterRec.x = rec.width - smallMasterRec.width;
            m_smallMaster.setBounds(smallMasterRec);
            System.out.printf("smallMaster.x = %d\r\n", smallMasterRec.x);

            Rectangle channelFrameRec = m_channelFrame.getBounds();            
            channelFrameRec.width = smallMasterRec.x - channelFrameRec.x;
            m_channelFrame.setBounds(channelFrameRec);
            System.out.printf("channelFrame.width = %d\r\n", channelFrameRec.width);
            
            Rectangle logoFrameRec = m_logoFrame.getBounds();
            logoFrameRec.x = smallMasterRec.x;
            m_logoFrame.setBounds(logoFrameRec);
            
            Rectangle addDeviceFrameRec = m_addDeviceFrame.getBounds();
            addDeviceFrameRec.x = logoFrameRec.x - addDeviceFrameRec.width;
            m_addDeviceFrame.setBounds(addDeviceFrameRec);
            
            Rectangle detectedFrameRec = m_detectedFrame.getBounds();
            detectedFrameRec.width = addDeviceFrameRec.x - detectedFrameRec.x;
            m_detectedFrame.setBounds(detectedFrameRec);
            m_detectedPanel.setBounds(detectedFrameRec);
        }
        else
        {
            // Narrow layout: strip frame 8 * 107 = 856, master at 856, tile frame 856 - 40 = 816,
            // add button at 816, logo at 856.
            Rectangle channelFrameRec = m_channelFrame.getBounds();
            Rectangle smallMasterRec = m_smallMaster.getBounds();

            channelFrameRec.width = channels[0].getBounds().width * 8;
            m_channelFrame.setBounds(channelFrameRec);
            smallMasterRec.x = channelFrameRec.x + channelFrameRec.width;
            m_smallMaster.setBounds(smallMasterRec);

            Rectangle addDeviceFrameRec = m_addDeviceFrame.getBounds();
            Rectangle detectedRect = m_detectedFrame.getBounds();            
            detectedRect.width = channelFrameRec.width - addDeviceFrameRec.width;
            m_detectedFrame.setBounds(detectedRect);
            m_detectedPanel.setBounds(detectedRect);
            addDeviceFrameRec.x = detectedRect.x + detectedRect.width;
            m_addDeviceFrame.setBounds(addDeviceFrameRec);

            Rectangle logoFrameRec = m_logoFrame.getBounds();            
            logoFrameRec.x = addDeviceFrameRec.x + addDeviceFrameRec.width;
            m_logoFrame.setBounds(logoFrameRec);

            // In both layouts the applet itself is stretched to the parent's width minus its own
            // x.
            Rectangle rect = getBounds();
            rect.width = parentRec.width - rect.x;
            setBounds(rect);
        }
    }
    
    /**
     * Joins the IPs of tiles flagged as manually added with commas, in map order, and gives ""
     * when there are none; addresses remembered without a tile are left out.
     */
    public String AssembleUserAddedDevices()
    {
        String ipList = "";
        for(Iterator it = devices.values().iterator(); it.hasNext();)
        {
            Detected cDevice = (Detected) it.next();
            if(cDevice == null)
            {
                continue;
            }
            if(!cDevice.getManuallyAdded())
            {
                continue;
            }
            if(ipList.length() == 0)
            {
                ipList = cDevice.getIP();
            }
            else
            {
                ipList = String.format("%s,%s", ipList, cDevice.getIP());
            }
        }
        return ipList;
    }
    
    /**
     * Stops every unit's comm thread; tiles and widgets are left as they are.
     */
    public void Exit()
    {
        for(Iterator it = devices.values().iterator(); it.hasNext();)
        {
            Detected cDevice = (Detected) it.next();
            if(cDevice == null)
            {
                continue;
            }
            UDPComm cComm = cDevice.getUDPComm();
            if(cComm == null)
            {
                continue;
            }
            cComm.exit();
        }
    }

    public void setManuallyAddedIP(String manuallyAddedDevices)
    {
        if(manuallyAddedDevices.isEmpty())
        {
            manuallyAddedIP = null;
        }
        else
        {
            manuallyAddedIP = new ArrayList<String>(Arrays.asList(manuallyAddedDevices.split(",")));
        }
    }
    
    /**
     * Joins the remembered addresses with commas; a null or empty list gives "".
     */
    String getManuallyAddedIP()
    {
        if(manuallyAddedIP == null)
        {
            return "";
        }
        if(manuallyAddedIP.size() == 0)
        {
            return "";
        }
        String ipList = manuallyAddedIP.get(0);
        for(int i = 1; i < manuallyAddedIP.size(); i++)
        {
            ipList = ipList.concat(",").concat(manuallyAddedIP.get(i));
           
        }
        return ipList;
    }

    /**
     * Only sets the flag; the label and tooltip change on the next UpdateAddDevice call.
     */
    public void setAllowSearch(boolean allowSearch)
    {
        this.allowSearch = allowSearch;
    }
    
    public boolean isAllowSearch()
    {
        return allowSearch;
    }
    
    /**
     * In standalone mode, shows the Auto-Search state in the label text and button color, and
     * lists every remembered address in the tooltip, or "None"; in applet mode the plain texts are
     * used.
     */
    private void UpdateAddDevice()
    {
        String toolTip;
        if(isStandAloneApp)
        {
            if(allowSearch)
            {
                m_noDeviceDetected.setText("No Device Detected");
                m_addDevice.setForeground(new Color (240,240,240));
                toolTip = "<html>Add device manually.<br>CTRL-Click to disable Auto-Search.<br>SHIFT-Click to remove manually added devices.";
            }
            else
            {
                toolTip = "<html>Add device manually.<br>CTRL-Click to enable Auto-Search.<br>SHIFT-Click to remove manually added devices.";
                m_noDeviceDetected.setText("Auto Detect Disabled");
                m_addDevice.setForeground(Color.red);
            }
            toolTip = toolTip.concat("<br><br>Manually added devices:");
            
            // A list that is not null but empty lists no addresses and no "None" either.
            if (manuallyAddedIP != null)
            {
                for (int i = 0; i < manuallyAddedIP.size(); i++)
                {
                    toolTip = toolTip.concat(String.format("<br>&nbsp;&nbsp;&nbsp;&nbsp;%s", manuallyAddedIP.get(i)));
                }
            }
            else
            {
                toolTip = toolTip.concat("<br>&nbsp;&nbsp;&nbsp;&nbsp;None");
            }            
            toolTip = toolTip.concat("</html>");
            
            m_addDevice.setToolTipText(toolTip);
        }
        else
        {
            m_addDevice.setToolTipText("Add device manually.");
            m_noDeviceDetected.setText("No Device Detected");
            m_addDevice.setForeground(new Color (240,240,240));
        }
        
    }

    /**
     * Sends a directed scan only for remembered addresses that have no tile yet; scanTarget is
     * left at the last one scanned.
     */
    private void ScanManuallyAdded()
    {
        if(manuallyAddedIP == null)
        {
            return;
        }
        for(int i = 0; i < manuallyAddedIP.size(); i++)
        {
            String ip = manuallyAddedIP.get(i);
            Detected cDevice = HasDevice(ip);
            // An address that already has a tile, reachable or not, is left to the periodic
            // refresh and stale checks.
            if(cDevice == null)
            {
                try
                {
                    ScanIt(InetAddress.getByName(ip));
                }
                catch (UnknownHostException ex)
                {
                    Logger.getLogger(DuganUI.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Channel channel1;
    private Channel channel10;
    private Channel channel11;
    private Channel channel12;
    private Channel channel13;
    private Channel channel14;
    private Channel channel15;
    private Channel channel16;
    private Channel channel2;
    private Channel channel3;
    private Channel channel4;
    private Channel channel5;
    private Channel channel6;
    private Channel channel7;
    private Channel channel8;
    private Channel channel9;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JButton m_addDevice;
    private javax.swing.JPanel m_addDeviceFrame;
    private javax.swing.JScrollPane m_channelFrame;
    private javax.swing.JPanel m_channelPanel;
    private javax.swing.JScrollPane m_detectedFrame;
    private ImagePanel m_detectedPanel;
    private javax.swing.JLabel m_logo;
    private ImagePanel m_logoFrame;
    private javax.swing.JLabel m_noDeviceDetected;
    private SmallMaster m_smallMaster;
    // End of variables declaration//GEN-END:variables
}
