/*
 * Talks to one networked unit with automix channels over UDP. Setters and other public calls queue
 * text commands in a 256-slot ring buffer. A worker thread running run() sends them one at a time
 * and waits for the reply with the matching Cmd; when the queue is empty the same thread pings,
 * asks for status (GS) and the full configuration (GP) on timers, marks the unit offline after
 * five seconds of silence, and reads stray replies. Every reply goes through ProcessPacket, which
 * decodes text or fixed binary layouts, updates the cached state and fires property change events,
 * while setDeviceType picks the old or new syntax for both directions.
 */
package SelteVio;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;

/**
 * Implements Runnable so the owner can start run() on its own thread, which does the sending and
 * reading of queued commands. Setters only enqueue through the synchronized AddToFIFO. Listeners
 * are called on whatever thread reads the packet, normally the run thread, from inside
 * ProcessPacket and CheckSystemBlink.
 */
public class UDPComm implements Runnable {

    public static final int BLOCK_SIZE = 512;
    public static final int N_CHANNELS_8 = 8;
    public static final int N_CHANNELS_16 = 16;
    public static final int N_E1_ANALOG_CHANNELS = 8;
    public static final int N_E2_ANALOG_CHANNELS = 12;
    public static final int N_E3_AES_CHANNELS = 14;
    public static final int N_GROUPS = 3;
    public static final int E1_N_MIXES = 8;
    public static final int E2_N_MIXES = 4;
    public static final int E3_N_MIXES = 6;
    public static final int MAX_N_MIXES = 8;
    public static final int E3_MIXER_ROW_LEN = 48;
    public static final int nPresets = 32;
    /**
     * Fixed width, in bytes, of each channel-name slot in the old-format GP reply, and the cap
     * FindLength applies to a name.
     */
    public static final int nameLen = 16;
    /**
     * A socket read timeout in milliseconds, so an idle read in DoChore blocks for about 1 ms.
     */
    public static final int SOCKET_QUERY = 1;
    /**
     * The next three periods are milliseconds, compared against System.currentTimeMillis
     * differences in DoChore: a ping every 10 s, the full configuration every 30 s and a status
     * request every 5 s.
     */
    public static final int PING_PERIOD = 10000;
    public static final int CONFIG_QUERY = 30000;
    public static final int STATUS_QUERY = 5000;
    /**
     * The online check runs at most once a second, so going offline can be noticed up to a second
     * after OFFLINE_TIMEOUT.
     */
    public static final int ONLINE_CHECK_PERIOD = 1000;
    /**
     * A unit counts as offline after one status period, 5000 ms, with no accepted packet.
     */
    public static final int OFFLINE_TIMEOUT = (STATUS_QUERY);
    private static final int WEB_START_PAGE = 256;
    private static final int SDF_PAGE_SIZE = 264;
    /**
     * Every command is sent to this port, both unicast and multicast.
     */
    private static final int DUGAN_PORT = 9776;
    /**
     * Ring buffer size. One slot always stays empty to tell a full queue from an empty one, so at
     * most 255 commands can wait.
     */
    private static final int FIFO_CAPACITY = 256;
    /**
     * Blink timing in milliseconds for CheckSystemBlink: on for 800 ms, off for 200 ms.
     */
    private static final int SYSTEM_BLINK_ON_PERIOD = 800;
    private static final int SYSTEM_BLINK_OFF_PERIOD = 200;
    /**
     * The link group number is appended as the last octet. The seltevio.linkGroupNetwork setting
     * replaces the network, for example with 127.0.0. to keep link-group traffic on this machine.
     */
    private static final String MULTICAST_NETWORK = System.getProperty("seltevio.linkGroupNetwork", "237.1.4.");
    /**
     * Each reply kind ProcessPacket can recognize, named by its command letters, which the
     * dispatch there maps back from the reply text. The DL values come from the first number of a
     * DL reply rather than from letters. ERROR and TIMEOUT are results, not commands: ERROR covers
     * unknown, malformed or error replies and any exception while parsing, TIMEOUT a read with no
     * packet.
     */
    public enum Cmd {
        AA,
        AD,
        AM,
        BP,
        CM,
        CN,
        CO,
        CP,
        CS,
        CW,
        DH,
        DLS, DLUS, DLA, DLD, DLP, DLUD, DLP_DSP, DLP_LCA, DLP_UCC,
        EA,
        DN,
        FP,
        GA,
        GC,
        GM,
        GP,
        GS,
        GU,
        GW,
        HR,
        HT,
        IP,
        LG,
        LH,
        LP,
        MA,
        MM,
        MR,
        MT,
        MXM,
        MXP,
        MXV,
        NA,
        NE,
        NL,
        NM,
        OM,
        PD,
        PF,
        PL,
        PN,
        PS,
        PT,
        RB,
        RM,
        SC,
        SM,
        SO,
        SP,
        SS,
        ST,
        SU,
        UP,
        VE,
        OK, ERROR, TIMEOUT
    };
    
    /**
     * Device models set through setDeviceType. The model decides the command syntax and how the
     * channel count is read from a new-format GP reply.
     */
    public enum DevType {
        MODEL_NONE,
        MODEL_E,
        MODEL_D2,
        MODEL_D3,
        MODEL_E1,
        MODEL_MY,
        MODEL_E1A,
        MODEL_E2,
        MODEL_E3,
        MODEL_VN
    };
    /**
     * The ordinals 0, 1 and 2 are the numbers sent and received for MANUAL, AUTOMIX and MUTE. NONE
     * serves as the old value in mode events, so those events fire whatever the new mode is.
     */
    public enum ChMode {
        MANUAL,
        AUTOMIX,
        MUTE,
        NONE
    };
    /**
     * Set by exit() from another thread and read by the run loop, hence volatile; the loop checks
     * it once per pass.
     */
    private volatile boolean exitNow = false;
    /**
     * Cached device state. Most fields are written both by setters, before the unit has acted, and
     * by ProcessPacket when a reply arrives, so the latest write wins.
     */
    private boolean adatAudio, useDHCP, headroom, cardMode, lastHold, masterMode, groupSpecificMaster;
    /**
     * When groupSpecificMaster is set these are masks with one bit per group, bit 0 for group 0.
     * Otherwise replies keep only bit 0, so each works as an on/off flag.
     */
    private int systemMute, systemOverride, systemPreset;
    private UDPComm.DevType devType;
    /**
     * signalPresence and signalClip hold one bit per channel, bit 0 for channel 0, from the latest
     * GS reply.
     */
    private int nChannels, signalPresence, signalClip, musicRefPresence, musicRefClip, linkGroup;
    private double holdThreshold, safetyThreshold;
    private String unitName;
    private double autoMixDepth[];
    private boolean bypass[];
    private ChMode channelPreset[];
    private ChMode channelMode[];
    private boolean channelOverride[];
    private double channelWeight[];
    /**
     * Zero-based group per channel, 0 to 2, while the wire uses 1 to 3.
     */
    private int groupAssign[];
    private short gainCal[];
    private boolean nomEnable[], useMusicRef[];
    private double musicThreshold[], nomGainLimit[], autoMixGain[], gainLimit[];
    private String channelName[];
    /**
     * Text between a command and its first argument: a space for the old command set and a comma
     * otherwise, chosen in setDeviceType.
     */
    private String cmdSeparator;
    private int inputLevel[];
    private int outputLevel[];
    private boolean isOnline;
    /**
     * True for MODEL_E and MODEL_E1. It selects the old text syntax, the big-endian floats and the
     * old GP and GS layouts.
     */
    private boolean oldCmdSet;
    private int lastCmdIsGS;
    /**
     * Timestamps in milliseconds. lastGPPacket and lastGSPacket are refreshed both when DoChore
     * asks and when the reply arrives, and setting lastGPPacket to 0 makes the next idle pass
     * request the full configuration.
     */
    private long lastGPPacket, lastGSPacket, lastPacketAt, lastOnlineCheck, lastPing, nextBlinkAt;
    /**
     * One socket serves every send and receive. Its read timeout is switched between 1 ms for idle
     * reads and 2 ms while SendBufferCmd polls.
     */
    private DatagramSocket querySocket;
    /**
     * Reused for every receive. ProcessPacket clones its bytes before changing them.
     */
    private DatagramPacket rcvrPacket;
    private ActionListener queryTask;
    private Timer queryTimer;
    private InetAddress targetIP;
    private String targetIPAddress, targetNetmask, targetGateway, targetMAC;
    private byte[] macAddress;
    /**
     * Parallel arrays forming the command ring buffer: slot n holds the text, the Cmd expected in
     * reply, and whether to send to the link-group address.
     */
    private String[] cmdStrFIFO;
    private Cmd[] cmdFIFO;
    private boolean[] cmdUseMulticast;
    /**
     * Link-group address, rebuilt from MULTICAST_NETWORK and the group number each time an LG
     * reply is processed.
     */
    private InetAddress multicastIP;
    /**
     * fifoInPtr is advanced only by AddToFIFO and fifoOutPtr only by the run thread; equal values
     * mean the queue is empty. Volatile so each thread sees the other's advance.
     */
    private volatile int fifoInPtr, fifoOutPtr;
    /**
     * Current blink phase; true means the indicator is in its on phase.
     */
    private boolean blinkState = true;
    private boolean cp2Alive = false;
    private boolean adat16Ch = false;	// 16-channel ADAT mode (vs. 8-channel ADAT mode)
    private boolean aes14Ch = false;	// 14 AES channels (vs. 0 AES channels)
    /**
     * Configured clock source, from a CS reply or an E3 GP reply. autoClockSource is the source an
     * E3 GS reply reports.
     */
    private int clockSource;
    private int autoClockSource;
    private String mixerParams = null;
    private boolean nomShown = false;
    /**
     * Sends every event of this class.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Only sets defaults and opens a socket. Nothing is sent until a target address is set and
     * run() is started.
     */
    public UDPComm() {
        DEVICE_Initialize();
    }

    /**
     * Fills every cached value with a default and opens an unbound local socket. Arrays are
     * allocated 16 channels and 3 groups wide whatever the model, so channel indexes up to 15 are
     * valid before any GP reply sets nChannels.
     */
    private void DEVICE_Initialize() // UDPComm
    {
        targetIP = null;
        targetIPAddress = "";
        nChannels = 0;
        unitName = "Unititled";
        adatAudio = false;
        useDHCP = false;
        headroom = false;
        cardMode = true;
        lastHold = false;
        masterMode = true;
        oldCmdSet = false;
        cp2Alive = false;
        lastCmdIsGS = 0;
        cmdSeparator = ",";

        signalPresence = 0;
        signalClip = 0;
        musicRefPresence = 0;
        musicRefClip = 0;
        groupSpecificMaster = false;
        systemMute = 0;
        systemOverride = 0;
        systemPreset = 0;
        linkGroup = 0;

        macAddress = new byte[6];
        autoMixDepth = new double[N_GROUPS];
        bypass = new boolean[N_CHANNELS_16];
        channelPreset = new ChMode[N_CHANNELS_16];
        channelMode = new ChMode[N_CHANNELS_16];
        channelOverride = new boolean[N_CHANNELS_16];
        channelWeight = new double[N_CHANNELS_16];
        groupAssign = new int[N_CHANNELS_16];
        gainCal = new short[N_CHANNELS_16];
        nomEnable = new boolean[N_CHANNELS_16];
        useMusicRef = new boolean[N_CHANNELS_16];
        musicThreshold = new double[N_GROUPS];
        nomGainLimit = new double[N_GROUPS];
        autoMixGain = new double[N_CHANNELS_16];
        gainLimit = new double[N_GROUPS];
        channelName = new String[N_CHANNELS_16];
        inputLevel = new int[N_CHANNELS_16];
        outputLevel = new int[N_CHANNELS_16];

        cmdStrFIFO = new String[FIFO_CAPACITY];
        cmdFIFO = new Cmd[FIFO_CAPACITY];
        cmdUseMulticast = new boolean[FIFO_CAPACITY];
        fifoOutPtr = 0;
        fifoInPtr = 0;

        // Channels start bypassed, in AUTOMIX, named "Channel 1" to "Channel 16". Bypass keeps the
        // mode, override, preset and GS events of a channel quiet until a GP reply clears it.
        for (int i = 0; i < N_CHANNELS_16; i++) {
            bypass[i] = true;
            channelOverride[i] = false;
            channelMode[i] = UDPComm.ChMode.AUTOMIX;
            channelName[i] = String.format("Channel %d", i + 1);
            channelPreset[i] = UDPComm.ChMode.AUTOMIX;
            channelWeight[i] = 0.0;
            groupAssign[i] = 0;
            nomEnable[i] = false;
            useMusicRef[i] = false;

            inputLevel[i] = 255;
            outputLevel[i] = 255;
        }

        for (int i = 0; i < N_GROUPS; i++) {
            autoMixDepth[i] = -60.0;
            nomGainLimit[i] = -60.0;
            musicThreshold[i] = -60.0;
        }

        // Starting online with fresh timestamps means the first ping, status and configuration
        // requests wait for their full period and the unit is not called offline for five seconds.
        // setIpAddress clears lastGPPacket to get the configuration sooner.
        isOnline = true;
        lastGPPacket = System.currentTimeMillis();
        lastGSPacket = System.currentTimeMillis();
        lastPacketAt = System.currentTimeMillis();
        lastPing = System.currentTimeMillis();
        nextBlinkAt = System.currentTimeMillis();

        // If the socket cannot be created the error is only logged and querySocket stays null.
        try {
            querySocket = new DatagramSocket();
            querySocket.setSoTimeout(SOCKET_QUERY);
        } catch (SocketException ex) {
            Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
        }

        // DatagramSocket.receive cuts longer datagrams to this 1536-byte buffer.
        rcvrPacket = new DatagramPacket(new byte[1536], 1536);
    } // DEVICE_Initialize

    /**
     * Asks the run loop to stop. The loop ends after its current pass, sends SU,0 and returns; the
     * socket stays open.
     */
    public void exit() {
        exitNow = true;
    }

    /**
     * Worker loop. Each pass sleeps 1 ms, updates the system blink, then either sends the oldest
     * queued command and waits for its reply, or runs DoChore when the queue is empty. Queued
     * commands therefore go out strictly one at a time and in order.
     */
    @Override
    public void run() // UDPComm
    {
        while (!exitNow) {
            try {
                // An interrupt is only logged and the loop goes on; only exitNow ends it.
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
            }
            CheckSystemBlink();
            if (fifoInPtr != fifoOutPtr) {
                // Reply wait in 2 ms polls: 100, about 200 ms, normally and 1000, about 2 s, for
                // EA. tries of 3 gives one send, since tries / 2 is 1.
                int maxPolls = 100;
                int tries = 3;
                if (cmdFIFO[fifoOutPtr] == Cmd.EA) {
                    maxPolls = 10 * 100;
                }
                // While offline a queued command is dropped, not kept, because the out pointer
                // still advances below. The result of SendBufferCmd is not used, so a missing
                // reply only prints a timeout line.
                if (isOnline) {
                    SendBufferCmd(cmdStrFIFO[fifoOutPtr].getBytes(), cmdStrFIFO[fifoOutPtr].getBytes().length,
                            cmdFIFO[fifoOutPtr], maxPolls, tries, cmdUseMulticast[fifoOutPtr]);
                }
                // The modulo wraps the read index from 255 back to 0.
                fifoOutPtr = (fifoOutPtr + 1) % FIFO_CAPACITY;
            } else {
                DoChore();
            }
        }
        // Sent once after the loop ends, in the comma syntax whatever oldCmdSet says.
        SendString("SU,0\r\n");
    } // run

    /**
     * Drives the blink for system mute or override. While either is non-zero it flips the
     * SystemBlink event: from the on phase it fires true to false and schedules the next flip 200
     * ms later, from the off phase false to true with 800 ms. For example, a flip at 1000 ms turns
     * it off until 1200 ms, then on until 2000 ms. When both are zero nothing fires and the last
     * state stays.
     */
    void CheckSystemBlink() // UDPComm
    {
        if (systemMute != 0 || systemOverride != 0) {
            long now = System.currentTimeMillis();
            if (now > nextBlinkAt) // system path blinks
            {
                if (blinkState) {
                    nextBlinkAt = now + SYSTEM_BLINK_OFF_PERIOD;
                    propertyChangeSupport.firePropertyChange("SystemBlink", true, false);
                } else {
                    nextBlinkAt = now + SYSTEM_BLINK_ON_PERIOD;
                    propertyChangeSupport.firePropertyChange("SystemBlink", false, true);
                }
                blinkState = !blinkState;
            }
        }
    } // CheckSystemBlink

    /**
     * Idle work, run only when the queue is empty. Each timer compares now with its own last run,
     * so one pass can do several jobs. A reply that refreshes lastGPPacket or lastGSPacket pushes
     * the next request back.
     */
    public void DoChore() // UDPComm
    {
        long now = System.currentTimeMillis();

        // Check if device is still online. It might be missing.
        if (now - lastOnlineCheck > ONLINE_CHECK_PERIOD) {
            lastOnlineCheck = now;

            if (isOnline) {
                if (now - lastPacketAt > OFFLINE_TIMEOUT) {
                    isOnline = false;
                    propertyChangeSupport.firePropertyChange("offline", false, true);
                }
            }
        }

        // Pings go out whether or not the unit is online, so a returning unit is noticed through
        // its reply.
        if (now - lastPing > PING_PERIOD) {
            lastPing = System.currentTimeMillis();
            SendString("PN");
        }

        // UpdateConfig sends GP and waits for it, so this pass can block for about 200 ms.
        if (now - lastGPPacket > CONFIG_QUERY) {
            lastGPPacket = System.currentTimeMillis();
            UpdateConfig();
        }

        // GS is sent without queueing or waiting; its reply is picked up by a later read.
        if (now - lastGSPacket > STATUS_QUERY) {
            lastGSPacket = System.currentTimeMillis();
            SendString("GS\r\n");
        }

        // SendBufferCmd leaves the timeout at 2 ms, so it is set back to 1 ms before the idle
        // read.
        try {
            querySocket.setSoTimeout(SOCKET_QUERY);
        } catch (SocketException ex) {
            Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Reads at most one packet per pass, which is how unsolicited updates are handled while
        // the queue is idle.
        ReadSocket(SOCKET_QUERY);

    } // DoChore

    // Add property change listeners
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    } // addPropertyChangeListener

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    } // removePropertyChangeListener

    /**
     * The named form delivers only events of one name, for example "bypass" or "channelMode3".
     * Indexed events such as "bypass" carry the channel as their index.
     */
    public void addPropertyChangeListener(String propertyName,
            PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    } // addPropertyChangeListener

    public void removePropertyChangeListener(String propertyName,
            PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    } // removePropertyChangeListener

    /**
     * Requests the full configuration. GP is sent and awaited directly, before the rest is queued,
     * because its reply sets nChannels and the CN loop asks for one name per channel; if GP gets
     * no reply, nChannels keeps its last value. The old command set asks only for SU in place of
     * link group and names. Called by DoChore on its timer and by ProcessPacket when an offline
     * unit answers again.
     */
    public void UpdateConfig() // UDPComm
    {
        AddToFIFO("NA", Cmd.NA, false);
        SendBufferCmd("GP\r\n".getBytes(), 4, Cmd.GP, 100, 3, false);
        AddToFIFO("VE\r\n", Cmd.VE, false);
        AddToFIFO("MM\r\n", Cmd.MM, false);
        AddToFIFO("HR\r\n", Cmd.HR, false);

        if (oldCmdSet) {
            AddToFIFO("SU 2\r\n", Cmd.SU, false);
        } else {
            AddToFIFO("LG\r\n", Cmd.LG, false);

            for (int i = 0; i < nChannels; i++) {
                AddToFIFO(String.format("CN,%d\r\n", i + 1), Cmd.CN, false);
            }

            AddToFIFO("SU,2\r\n", Cmd.SU, false);
        }

        // Only E2 and E3 units are asked for mixer parameters.
        if (devType == DevType.MODEL_E3 || devType == DevType.MODEL_E2) {
            AddToFIFO("GM\r\n", Cmd.GM, false);
        }
    } // UpdateConfig

    /**
     * Sends one datagram to the target, or to the link-group address when useMulticast is set,
     * always on the fixed port. With no target it sends nothing and reports success; it returns
     * false only when the send throws IOException, which is logged.
     */
    private boolean SendBuffer(byte[] buf, int bufLen, boolean useMulticast) // UDPComm
    {
        boolean result = false;
        DatagramPacket dPack;

        if (targetIP == null) {
            return true;
        }

        if (useMulticast == true) {
            dPack = new DatagramPacket(buf, bufLen, multicastIP, DUGAN_PORT);
        } else {
            dPack = new DatagramPacket(buf, bufLen, targetIP, DUGAN_PORT);
        }

        try {
            querySocket.send(dPack);
            result = true;
        } catch (IOException ex) {
            Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
        }

        return result;
    } // SendBuffer

    /**
     * Sends text without waiting for a reply. The length is the string's char count, which equals
     * the byte count for ASCII commands.
     */
    private boolean SendString(String str) // UDPComm
    {
        return SendBuffer(str.getBytes(), str.length(), false);
    } // SendString

    /**
     * Waits for one datagram for the socket's current timeout and turns it into a Cmd: TIMEOUT
     * when nothing arrives, ERROR for packets of two bytes or fewer, otherwise what ProcessPacket
     * returns. Any exception from ProcessPacket, such as a malformed number or a null devType, is
     * logged here and becomes ERROR, so one bad reply never stops the caller. The timeout in
     * effect is the one last set on querySocket.
     */
    private Cmd ReadSocket(int socketTimeout) // UDPComm
    {
        Boolean packetRxed = false;

        try {
            try {
                querySocket.receive(rcvrPacket);
                packetRxed = true;
            } catch (SocketTimeoutException ex) {
            }

            // Check.
            if (packetRxed == false) {
                return Cmd.TIMEOUT;	// Timeout waiting for a new packet!
            }
            // Two bytes hold only command letters, so a longer packet is needed before decoding.
            if (rcvrPacket.getLength() > 2) {
                return ProcessPacket(rcvrPacket);
            } else // Packet length too small
            {
                return Cmd.ERROR; // No data in packet!
            }

        } catch (Exception ex) {
            Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
        }

        return Cmd.ERROR;

    } // ReadSocket

    /**
     * Sends a command and polls for a reply of the same Cmd. It returns true on a match, and also
     * when no target is set. tries / 2 is the number of sends, so both 3 and 2 give one send.
     * maxPolls is a poll count of about 2 ms each, so 100 polls wait roughly 200 ms per send.
     * Replies of other kinds are still processed while polling.
     */
    private boolean SendBufferCmd(byte[] buf, int bufLen, Cmd cmd, int maxPolls, int tries, boolean useMulticast) // UDPComm
    {
        // Variables.
        Cmd rxedCmd;
        int resends;

        // With no target the method reports success at once, so queued commands drain without
        // network traffic.
        if (targetIP == null) {
            return true;
        }
        try {
            // Each poll waits at most 2 ms; DoChore sets 1 ms again before its own read.
            querySocket.setSoTimeout(2);
        } catch (SocketException ex) {
            Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Send the command tries/2 times and poll for the matching reply after each send.
        for (resends = 0; resends < (tries / 2); resends++) {
            SendBuffer(buf, bufLen, useMulticast);
            for (int i = 0; i < maxPolls; i++) {
                rxedCmd = ReadSocket(2);
                // Replies are matched only by Cmd, so any reply of the same kind ends the wait,
                // asked for or not.
                if (rxedCmd == cmd) {
                    return true;
                } else if (rxedCmd != Cmd.TIMEOUT) {
                    System.out.printf("    Expect %s, got %s\n", cmd.name(), rxedCmd.name());
                    i++; // an unexpected reply uses up an extra poll
                }
            }
        }
        System.out.printf("    Timeout waiting for response for command %s\n", cmd.name());
        return false;
    } // SendBufferCmd

    /**
     * Builds an IEEE 754 float from four bytes at offset: big-endian for the old command set,
     * little-endian otherwise. For example, the old bytes 3F 80 00 00 and the new bytes 00 00 80
     * 3F both give intBits 0x3F800000, which is 1.0f. The caller must keep offset + 3 inside the
     * array.
     */
    private float BytesToFloat(byte[] data, int offset) // UDPComm
    {
        int intBits = 0;
        if (oldCmdSet) {
            intBits = (data[offset++] & 0xFF);
            intBits = (intBits << 8) | (data[offset++] & 0xFF);
            intBits = (intBits << 8) | (data[offset++] & 0xFF);
            intBits = (intBits << 8) | (data[offset] & 0xFF);
        } else {
            intBits = (data[offset++] & 0xFF);
            intBits += ((data[offset++] & 0xFF) << 8);
            intBits += ((data[offset++] & 0xFF) << 16);
            intBits += ((data[offset++] & 0xFF) << 24);
        }
        return Float.intBitsToFloat(intBits);
    } // BytesToFloat

    /**
     * Length of a zero-terminated name starting at offset, capped at nameLen and at the array end.
     * For example, the bytes 'M', 'i', 'c', 0 give 3, and 20 non-zero bytes give 16, so a full
     * slot needs no terminator.
     */
    private int FindLength(byte[] data, int offset) // UDPComm
    {
        int len = 0;
        for (int i = offset; i < data.length; i++) {
            if (data[i] == 0) {
                break;
            }
            len++;
            if (len >= nameLen) {
                break;
            }
        }
        return len;
    } // FindLength

    /**
     * Decodes one reply: it ignores packets not from the target, marks the unit online, normalizes
     * the command letters, splits the text arguments, then dispatches on the first two letters,
     * and the third for MX. Each branch updates the cached state, fires events and returns the
     * matching Cmd so SendBufferCmd can recognize its reply; malformed or unknown replies return
     * ERROR. GP and GS are read from fixed byte offsets, the others from subStr.
     */
    private Cmd ProcessPacket(DatagramPacket packet) // UDPComm
    {
        // Works on a copy because the command bytes are rewritten below and the GM event hands the
        // array to listeners.
        byte[] dataString = packet.getData().clone();
        int stringLen = packet.getLength();
        String data = new String(dataString, 0, stringLen).trim();
        byte i8t;
        boolean tBool;
        int i16t, prefixOffset = 0, i32t;
        int i;
        int bit;
        int gain;
        int mask;
        double f32t;
        String[] subStr;
        String str, dataOnly;
        InetAddress sender = packet.getAddress();
        int newLen = packet.getLength();
        UDPComm.ChMode chMode;

        // The sender's numeric address must equal the stored string exactly; replies from any
        // other host change nothing, not even the online state.
        if (sender.getHostAddress().compareTo(targetIPAddress) != 0) {
            return Cmd.ERROR;
        }

        // When the unit comes back, UpdateConfig runs inside this reply's handling, and its GP
        // wait reads and processes further packets before this one is decoded. isOnline is set
        // first so those nested packets do not start another refresh.
        lastPacketAt = System.currentTimeMillis();
        if (isOnline == false) {
            isOnline = true;
            propertyChangeSupport.firePropertyChange("offline", true, false);
            UpdateConfig();
        }

        // '*'-prefixed reply: shift the command letters down by one
        if (dataString[0] == '*') {
            // A '*' prefix shifts the letters down by one. For example, "*GS,..." becomes "GS"
            // with the data starting at byte 3, and "*MXV,..." becomes "MXV" with the data
            // starting at byte 4. The '*' byte still counts in the binary offsets, which is why
            // prefixOffset becomes 1.
            dataString[0] = dataString[1];
            dataString[1] = dataString[2];
            if (dataString[3] == ',' || dataString[3] == '\r') {
                dataOnly = new String(dataString, 3, newLen - 3).trim();
            } else {
                dataString[2] = dataString[3];
                dataOnly = new String(dataString, 4, newLen - 4).trim();
            }
            prefixOffset = 1;
        } else {
            dataOnly = new String(dataString, 2, newLen - 2).trim();
        }

        // Any reply whose text contains "Error" becomes an error event and goes no further,
        // whatever its command letters.
        if (dataOnly.indexOf("Error") != -1) {
            propertyChangeSupport.firePropertyChange("error", "", dataOnly);
            System.out.printf("ProcessPacket Error: %s\n", data);
            return Cmd.ERROR; // don't process more
        }
        // Strips the separator after the command letters. For example, "BP,3,1" gives dataOnly
        // ",3,1", then "3,1" and subStr {"3", "1"}; the old form "BP 3,1" already trims to "3,1".
        if (dataOnly.indexOf(",") == 0) {
            dataOnly = dataOnly.substring(1);
        }
        subStr = dataOnly.split(",");

        // convert the command letters to upper case
        if (dataString[0] >= 'a' && dataString[0] <= 'z') {
            dataString[0] = (byte) ((dataString[0] - 'a') + 'A');
        }
        if (dataString[1] >= 'a' && dataString[1] <= 'z') {
            dataString[1] = (byte) ((dataString[1] - 'a') + 'A');
        }
        if (dataString[2] >= 'a' && dataString[2] <= 'z') {
            dataString[2] = (byte) ((dataString[2] - 'a') + 'A');
        }

        // Check command.
        switch (dataString[0]) {
            case 'A':
                switch (dataString[1]) {
                    case 'A':
                        // AA carries one number; any non-zero value means on.
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        i32t = Integer.parseInt(subStr[0]);
                        adatAudio = i32t != 0;
                        // PropertyChangeSupport drops events whose old and new values are equal
                        // and non-null, so old values such as !x, x - 1 or x + 1 are built to
                        // differ and the event fires even when the value has not changed.
                        propertyChangeSupport.firePropertyChange("adatAudio", !adatAudio, adatAudio);
                        return Cmd.AA;
                    case 'D':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        // Groups arrive 1-based. Group 2 with "-30.5" stores autoMixDepth[1] =
                        // -30.5 and fires an indexed event at index 1.
                        bit = Integer.parseInt(subStr[0]) - 1;
                        f32t = Double.parseDouble(subStr[1]);
                        if (bit < 0 || bit >= N_GROUPS) {
                            return Cmd.ERROR;
                        }
                        autoMixDepth[bit] = f32t;
                        propertyChangeSupport.fireIndexedPropertyChange("autoMixDepth", bit, f32t - 1, f32t);
                        return Cmd.AD;
                    case 'M':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        // The unit sends 2 for 16-channel ADAT and any other value for 8-channel,
                        // matching what setAdat16Ch sends.
                        adat16Ch = Integer.parseInt(subStr[0]) == 2;
                        propertyChangeSupport.firePropertyChange("Adat16Channels", !adat16Ch, adat16Ch);
                        return Cmd.AM;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'B':
                switch (dataString[1]) {
                    case 'P':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        // Fires both a per-channel name such as "bypass2" and an indexed "bypass"
                        // event, so listeners can subscribe either way.
                        bit = Integer.parseInt(subStr[0]) - 1;
                        tBool = Integer.parseInt(subStr[1]) != 0;
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        bypass[bit] = tBool;
                        propertyChangeSupport.firePropertyChange(String.format("bypass%d", bit), !tBool, tBool);
                        propertyChangeSupport.fireIndexedPropertyChange("bypass", bit, !tBool, tBool);
                        return Cmd.BP;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'C':
                switch (dataString[1]) {
                    case 'M':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        i32t = Integer.parseInt(subStr[1]);
                        // Values other than 0 and 1 become MUTE. The channel range is checked
                        // after this mapping.
                        if (i32t == ChMode.MANUAL.ordinal()) {
                            chMode = ChMode.MANUAL;
                        } else if (i32t == ChMode.AUTOMIX.ordinal()) {
                            chMode = ChMode.AUTOMIX;
                        } else {
                            chMode = ChMode.MUTE;
                        }
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        channelMode[bit] = chMode; // 0=Manual, 1=Automix, 2=Mute
                        // A bypassed channel keeps the new mode but fires no event.
                        if (!bypass[bit]) {
                            propertyChangeSupport.firePropertyChange(String.format("channelMode%d", bit), ChMode.NONE, chMode);
                            propertyChangeSupport.fireIndexedPropertyChange("channelMode", bit, ChMode.NONE, chMode);
                        }
                        return Cmd.CM;
                    case 'N':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        // The name comes from subStr, so only the text before the next comma is
                        // kept.
                        channelName[bit] = subStr[1];
                        propertyChangeSupport.firePropertyChange(String.format("channelName%d", bit), "", subStr[1]);
                        return Cmd.CN;
                    case 'O':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        tBool = Integer.parseInt(subStr[1]) != 0;
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        channelOverride[bit] = tBool;
                        if (!bypass[bit]) {
                            propertyChangeSupport.firePropertyChange(String.format("channelOverride%d", bit), !tBool, tBool);
                        }
                        return Cmd.CO;
                    case 'P':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        // CP maps and checks like CM but stores the preset mode and fires only the
                        // per-channel event.
                        bit = Integer.parseInt(subStr[0]) - 1;
                        i32t = Integer.parseInt(subStr[1]);
                        if (i32t == ChMode.MANUAL.ordinal()) {
                            chMode = ChMode.MANUAL;
                        } else if (i32t == ChMode.AUTOMIX.ordinal()) {
                            chMode = ChMode.AUTOMIX;
                        } else {
                            chMode = ChMode.MUTE;
                        }
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        channelPreset[bit] = chMode; // 0=Manual, 1=Automix, 2=Mute
                        if (!bypass[bit]) {
                            propertyChangeSupport.firePropertyChange(String.format("channelPreset%d", bit), ChMode.NONE, chMode);
                        }
                        return Cmd.CP;
                    case 'S':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        // The clock source number is stored as received.
                        clockSource = Integer.parseInt(subStr[0]);
                        propertyChangeSupport.firePropertyChange("ClockSource", clockSource - 1, clockSource);
                        return Cmd.CS;
                    case 'W':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        f32t = Double.parseDouble(subStr[1]);
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        channelWeight[bit] = f32t;
                        propertyChangeSupport.firePropertyChange(String.format("channelWeight%d", bit), f32t - 1, f32t);
                        return Cmd.CW;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'D':
                switch (dataString[1]) {
                    case 'H':
                        // DH takes the whole argument text as one integer. Here the event fires
                        // only on a real change, so its old value is the previous setting.
                        i32t = Integer.parseInt(dataOnly);
                        boolean oldDHCP = useDHCP;
                        tBool = i32t != 0;
                        if ((oldDHCP && !tBool) || (!oldDHCP && tBool)) {
                            useDHCP = tBool;
                            propertyChangeSupport.firePropertyChange("dhcp", oldDHCP, tBool);
                        }
                        return Cmd.DH;
                    case 'L':
                        // The first number selects the DL reply kind, and numbers outside 0 to 8
                        // give ERROR. The second number is parsed too, so a non-number there also
                        // ends in ERROR through ReadSocket.
                        i32t = Integer.parseInt(subStr[0]);
                        i8t = (byte) Integer.parseInt(subStr[1]);
                        switch (i32t) {
                            case 0: return Cmd.DLS;
                            case 1: return Cmd.DLA;
                            case 2: return Cmd.DLD;
                            case 3: return Cmd.DLP_DSP;
                            case 4: return Cmd.DLP_LCA;
                            case 5: return Cmd.DLUS;
                            case 6: return Cmd.DLUD;
                            case 7: return Cmd.DLP_UCC;
                            case 8: return Cmd.DLP;
                            default: return Cmd.ERROR;
                        }
                    case 'N':
                        return Cmd.DN;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'E':
                switch (dataString[1]) {
                    case 'A':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        // This reply ends the long wait run() gives EA commands.
                        aes14Ch = Integer.parseInt(subStr[0]) != 0;
                        propertyChangeSupport.firePropertyChange("AES14Channels", !aes14Ch, aes14Ch);
                        return Cmd.EA;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'F':
                switch (dataString[1]) {
                    case 'P':
                        return Cmd.FP;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'G':
                switch (dataString[1]) {
                    case 'A':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        i32t = Integer.parseInt(subStr[1]);
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        // The unit reports groups 1-based but groupAssign holds them 0-based. As in
                        // GP, the event carries the 0-based group as old value and the 1-based one
                        // as new, so it fires even when setGroupAssign already stored the group.
                        groupAssign[bit] = i32t - 1;
                        propertyChangeSupport.firePropertyChange(String.format("groupAssign%d", bit), i32t - 1, i32t);
                        CheckGroups();
                        return Cmd.GA;
                    case 'C':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        // GC keeps the channel number 1-based: it stores at bit - 1 and passes the
                        // 1-based number as the event index.
                        bit = Integer.parseInt(subStr[0]);
                        i16t = Integer.parseInt(subStr[1]);
                        if (bit < 1 || bit > N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        gainCal[bit - 1] = (short) i16t;
                        propertyChangeSupport.fireIndexedPropertyChange("gainCal", bit, i16t - 1, i16t);
                        return Cmd.GC;
                    case 'M':
                        // The whole packet copy goes to listeners, who decode the mixer
                        // parameters; old value null makes the event always fire.
                        propertyChangeSupport.firePropertyChange("mixerParams", null, dataString);
                        return Cmd.GM;
                    case 'P': {
                        // Any GP reply, asked for or not, restarts the 30 s configuration timer.
                        lastGPPacket = System.currentTimeMillis();
                        // Old command-set GP is a fixed layout for exactly 8 channels. Every
                        // old-format offset adds prefixOffset to allow for a '*' prefix.
                        if (oldCmdSet) {
                            // 248 bytes reach the last NOM-limit float even with a '*' prefix:
                            // names end at 156 plus prefixOffset, the flag and mask bytes plus the
                            // 4 skipped end at 171, and the 2 thresholds, 8 weights and 9 group
                            // floats, 4 bytes each, end at byte 246 plus prefixOffset.
                            if (stringLen < 248) {
                                return Cmd.ERROR;
                            }

                            this.nChannels = N_CHANNELS_8;
                            propertyChangeSupport.firePropertyChange("nChannels", 0, nChannels);

                            i8t = dataString[prefixOffset + 2 + 1];
                            // In this layout a set bit means on; the new layout at byte 154 reads
                            // several flags the other way round.
                            masterMode = (i8t & 0x01) != 0;
                            propertyChangeSupport.firePropertyChange("master", !masterMode, masterMode);
                            headroom = (i8t & 0x02) != 0;
                            propertyChangeSupport.firePropertyChange("headroom", !headroom, headroom);
                            systemMute = (i8t & 0x04) != 0 ? 1 : 0;
                            propertyChangeSupport.firePropertyChange("systemMute", -1, systemMute);
                            systemOverride = (i8t & 0x08) != 0 ? 1 : 0;
                            propertyChangeSupport.firePropertyChange("systemOverride", -1, systemOverride);
                            systemPreset = (i8t & 0x10) != 0 ? 1 : 0;
                            propertyChangeSupport.firePropertyChange("systemPreset", -1, systemPreset);

                            for (i = 0; i < nChannels; i++) { // Set the current ChannelMode
                                // One mode byte per channel from 4 plus prefixOffset. A value
                                // other than 0, 1 or 2 leaves that channel's mode as it was.
                                i32t = dataString[prefixOffset + 2 + 2 + i];
                                if (i32t == ChMode.MANUAL.ordinal()) {
                                    chMode = ChMode.MANUAL;
                                } else if (i32t == ChMode.AUTOMIX.ordinal()) {
                                    chMode = ChMode.AUTOMIX;
                                } else if (i32t == ChMode.MUTE.ordinal()) {
                                    chMode = ChMode.MUTE;
                                } else {
                                    continue;
                                }

                                channelMode[i] = chMode; // 0=Manual, 1=Automix, 2=Mute
                                if (!bypass[i]) {
                                    propertyChangeSupport.firePropertyChange(String.format("channelMode%d", i), ChMode.NONE, chMode);
                                    propertyChangeSupport.fireIndexedPropertyChange("channelMode", i, ChMode.NONE, chMode);
                                }
                            }
                            i32t = prefixOffset + 2 + 2 + (nChannels);

                            // 16 bytes are skipped before the eight 16-byte name slots.
                            i32t += nameLen;
                            for (i = 0; i < nChannels; i++) {
                                str = new String(dataString, i32t, FindLength(dataString, i32t));
                                channelName[i] = str;
                                propertyChangeSupport.firePropertyChange(String.format("channelName%d", i), "", str);
                                i32t += nameLen;
                            }

                            // Here a zero byte means ADAT audio is on.
                            adatAudio = !(dataString[i32t++] != 0);
                            propertyChangeSupport.firePropertyChange("adatAudio", !adatAudio, adatAudio);

                            tBool = dataString[i32t++] != 0;
                            lastHold = tBool;
                            propertyChangeSupport.firePropertyChange("lastHold", !tBool, tBool);

                            // Each mask byte holds one bit per channel, bit 0 for channel 0, and
                            // the right shift walks through the eight channels. For example, 0x05
                            // bypasses channels 0 and 2 only.
                            bit = dataString[i32t++];
                            for (i = 0; i < nChannels; i++) {
                                tBool = (bit & 0x01) != 0;
                                bypass[i] = tBool;
                                propertyChangeSupport.firePropertyChange(String.format("bypass%d", i), !tBool, tBool);
                                propertyChangeSupport.fireIndexedPropertyChange("bypass", i, !tBool, tBool);
                                bit >>= 1;
                            }

                            bit = dataString[i32t++];
                            for (i = 0; i < nChannels; i++) {
                                tBool = (bit & 0x01) != 0;
                                nomEnable[i] = tBool;
                                propertyChangeSupport.firePropertyChange(String.format("nomEnable%d", i), !tBool, tBool);
                                bit >>= 1;
                            }

                            bit = dataString[i32t++];
                            for (i = 0; i < nChannels; i++) {
                                tBool = (bit & 0x01) != 0;
                                useMusicRef[i] = tBool;
                                propertyChangeSupport.firePropertyChange(String.format("useMusicRef%d", i), !tBool, tBool);
                                bit >>= 1;
                            }

                            i32t++; // unused byte

                            bit = dataString[i32t++];
                            for (i = 0; i < nChannels; i++) {
                                tBool = (bit & 0x01) != 0;
                                channelOverride[i] = tBool;
                                if (!bypass[i]) {
                                    propertyChangeSupport.firePropertyChange(String.format("channelOverride%d", i), !tBool, tBool);
                                }
                                bit >>= 1;
                            }

                            // Group assignments are two bits per channel in a big-endian 16-bit
                            // word, channel 0 in the lowest bits. For example, 0x0024 gives
                            // channel 0 group 0, channel 1 group 1 and channel 2 group 2. The
                            // event passes the 0-based group as old value and the 1-based one as
                            // new.
                            i16t = ((0xFF & dataString[i32t]) * 256) + (0xFF & dataString[i32t + 1]);
                            i32t += 2;
                            for (i = 0; i < nChannels; i++) {
                                bit = (i16t & 0x03);
                                groupAssign[i] = bit;
                                propertyChangeSupport.firePropertyChange(String.format("groupAssign%d", i), bit, bit + 1);
                                i16t >>= 2;
                            }
                            // Recounted after all channels are assigned, so GroupCount reflects
                            // the whole reply.
                            CheckGroups();

                            i16t = ((0xFF & dataString[i32t]) * 256) + (0xFF & dataString[i32t + 1]);
                            i32t += 2;
                            for (i = 0; i < nChannels; i++) {
                                bit = (i16t & 0x03);
                                // Shifted before the unused value 3 skips the channel.
                                i16t >>= 2;
                                if (bit == ChMode.MANUAL.ordinal()) {
                                    chMode = ChMode.MANUAL;
                                } else if (bit == ChMode.AUTOMIX.ordinal()) {
                                    chMode = ChMode.AUTOMIX;
                                } else if (bit == ChMode.MUTE.ordinal()) {
                                    chMode = ChMode.MUTE;
                                } else {
                                    continue;
                                }

                                channelPreset[i] = chMode; // 0=Manual, 1=Automix, 2=Mute
                                if (!bypass[i]) {
                                    propertyChangeSupport.firePropertyChange(String.format("channelPreset%d", i), ChMode.NONE, chMode);
                                }
                            }

                            i32t += 4; // skip 4 bytes

                            // BytesToFloat picks byte order by oldCmdSet, so GP must be decoded
                            // with the command set the unit uses.
                            safetyThreshold = BytesToFloat(dataString, i32t);
                            i32t += Float.SIZE >> 3;
                            propertyChangeSupport.firePropertyChange("safetyThreshold", safetyThreshold + 1, safetyThreshold);

                            holdThreshold = BytesToFloat(dataString, i32t);
                            i32t += Float.SIZE >> 3;
                            propertyChangeSupport.firePropertyChange("holdThreshold", holdThreshold + 1, holdThreshold);

                            for (i = 0; i < nChannels; i++) {
                                f32t = BytesToFloat(dataString, i32t);	// channel weighting
                                i32t += Float.SIZE >> 3;
                                channelWeight[i] = f32t;
                                propertyChangeSupport.firePropertyChange(String.format("channelWeight%d", i), f32t + 1, f32t);
                            }

                            // One float per group each for music threshold, auto-mix depth and NOM
                            // limit, in that order.
                            for (i = 0; i < N_GROUPS; i++) {
                                f32t = BytesToFloat(dataString, i32t);	// music ref threshold 
                                i32t += Float.SIZE >> 3;
                                musicThreshold[i] = f32t;
                                propertyChangeSupport.fireIndexedPropertyChange("musicThreshold", i, f32t + 1, f32t);
                            }

                            for (i = 0; i < N_GROUPS; i++) {
                                f32t = BytesToFloat(dataString, i32t);	// auto-mix depth 
                                i32t += Float.SIZE >> 3;
                                autoMixDepth[i] = f32t;
                                propertyChangeSupport.fireIndexedPropertyChange("autoMixDepth", i, f32t + 1, f32t);
                            }

                            for (i = 0; i < N_GROUPS; i++) {
                                f32t = BytesToFloat(dataString, i32t);	// NOM Gain Limit (dB)
                                i32t += Float.SIZE >> 3;
                                nomGainLimit[i] = f32t;
                                propertyChangeSupport.fireIndexedPropertyChange("nomGainLimit", i, f32t + 1, f32t);
                            }

                        } else {
                            // 156 bytes reach the global flags at 154 and the first model byte at
                            // 155; an E1A packet may end right there.
                            if (stringLen < 156) {
                                return Cmd.ERROR;
                            }

                            // The new-format GP layout is: modes 4..19, 6 skipped bytes, bypass
                            // 26, NOM 28, music ref 30, 2 skipped bytes, override 34 (each 16-bit
                            // little-endian), group mask 36, preset mask 40, safety 44, hold 48,
                            // 16 weights 52..115, then 3 floats each of music threshold 116, depth
                            // 128 and NOM limit 140. Flags follow at 154 and model bytes at 155.
                            // prefixOffset is not applied to any of these offsets.
                            i32t = 154;	// global flags

                            i8t = dataString[i32t++];
                            // In this layout a set bit means off for master, ADAT audio, headroom
                            // and card mode, but on for CP2Alive (0x10) and group-specific master
                            // (0x80).
                            masterMode = (i8t & 0x01) == 0;
                            propertyChangeSupport.firePropertyChange("master", !masterMode, masterMode);
                            adatAudio = (i8t & 0x02) == 0;
                            propertyChangeSupport.firePropertyChange("adatAudio", !adatAudio, adatAudio);
                            headroom = (i8t & 0x04) == 0;
                            propertyChangeSupport.firePropertyChange("headroom", !headroom, headroom);
                            cardMode = (i8t & 0x08) == 0;
                            propertyChangeSupport.firePropertyChange("cardMode", !cardMode, cardMode);
                            cp2Alive = (i8t & 0x10) != 0;
                            propertyChangeSupport.firePropertyChange("CP2Alive", !cp2Alive, cp2Alive);
                            groupSpecificMaster = (i8t & 0x80) != 0;
                            propertyChangeSupport.firePropertyChange("GroupSpecific", !groupSpecificMaster, groupSpecificMaster);

                            // number of channels depends on model
                            switch (this.devType) {
                                case MODEL_VN:
                                    newLen = (dataString[i32t++] & 0xFF);
                                    break;
                                case MODEL_MY:
                                    if (adatAudio) {
                                        if (headroom) {
                                            newLen = N_CHANNELS_16;
                                        } else {
                                            newLen = N_CHANNELS_8;
                                        }
                                    } else {
                                        newLen = N_CHANNELS_8;
                                    }
                                    break;
                                case MODEL_E1A:
                                    newLen = (dataString[i32t++] & 0xFF);
                                    if (stringLen == i32t) // no ADAT mode byte
                                    {
                                        adat16Ch = false;
                                        propertyChangeSupport.firePropertyChange("Adat16Channels", true, adat16Ch);
                                    } else {
                                        adat16Ch = (dataString[i32t++] & 0xFF) != 0;
                                        propertyChangeSupport.firePropertyChange("Adat16Channels", !adat16Ch, adat16Ch);
                                    }
                                    break;
                                case MODEL_E2:
                                    newLen = (dataString[i32t++] & 0xFF);
                                    adat16Ch = (dataString[i32t++] & 0xFF) != 0;
                                    propertyChangeSupport.firePropertyChange("Adat16Channels", !adat16Ch, adat16Ch);
                                    break;
                                case MODEL_E3:
                                    newLen = (dataString[i32t++] & 0xFF);
                                    clockSource = (dataString[i32t++] & 0xFF);
                                    propertyChangeSupport.firePropertyChange("ClockSource", clockSource - 1, clockSource);
                                    adat16Ch = (dataString[i32t++] & 0xFF) != 0;
                                    propertyChangeSupport.firePropertyChange("Adat16Channels", !adat16Ch, adat16Ch);
                                    aes14Ch = (dataString[i32t++] & 0xFF) != 0;
                                    propertyChangeSupport.firePropertyChange("AES14Channels", !aes14Ch, aes14Ch);
                                    break;
                                default:
                                    newLen = N_CHANNELS_8;
                                    break;
                            }

                            // A count above 16 would overrun the 16-wide arrays, so the reply is
                            // rejected; the flag events have already fired by then.
                            if (newLen > N_CHANNELS_16) {
                                return Cmd.ERROR;
                            }
                            // nChannels fires on every GP reply, nChannelsChange only when the
                            // count differs from the cached one.
                            propertyChangeSupport.firePropertyChange("nChannels", 0, newLen);
                            if (newLen != this.nChannels) {
                                this.nChannels = newLen;
                                propertyChangeSupport.firePropertyChange("nChannelsChange", false, true);
                            }

                            // All 16 mode bytes are read because the block is fixed width, and
                            // here the events fire even for bypassed channels.
                            i32t = 2 + 2;
                            for (i = 0; i < N_CHANNELS_16; i++) {
                                i8t = dataString[i32t++];
                                if (i8t == ChMode.MANUAL.ordinal()) { // 0=Manual, 1=Automix, 2=Mute
                                    chMode = ChMode.MANUAL;
                                } else if (i8t == ChMode.AUTOMIX.ordinal()) {
                                    chMode = ChMode.AUTOMIX;
                                } else if (i8t == ChMode.MUTE.ordinal()) {
                                    chMode = ChMode.MUTE;
                                } else {
                                    continue;
                                }
                                channelMode[i] = chMode;
                                propertyChangeSupport.firePropertyChange(String.format("channelMode%d", i), ChMode.NONE, chMode);
                                propertyChangeSupport.fireIndexedPropertyChange("channelMode", i, ChMode.NONE, chMode);
                            }

                            i32t += 6;

                            // Java evaluates operands left to right, so the first byte is the low
                            // byte: bytes 0x05, 0x80 give 0x8005, bypassing channels 0, 2 and 15.
                            i16t = (dataString[i32t++] & 0xFF) + (dataString[i32t++] & 0xFF) * 256;
                            for (i = 0; i < nChannels; i++) {
                                tBool = (i16t & 0x01) != 0;
                                bypass[i] = tBool;
                                propertyChangeSupport.firePropertyChange(String.format("bypass%d", i), !tBool, tBool);
                                propertyChangeSupport.fireIndexedPropertyChange("bypass", i, !tBool, tBool);
                                i16t >>= 1;
                            }

                            i16t = (dataString[i32t++] & 0xFF) + (dataString[i32t++] & 0xFF) * 256;
                            for (i = 0; i < nChannels; i++) {
                                tBool = (i16t & 0x01) != 0;
                                nomEnable[i] = tBool;
                                propertyChangeSupport.firePropertyChange(String.format("nomEnable%d", i), !tBool, tBool);
                                i16t >>= 1;
                            }

                            i16t = (dataString[i32t++] & 0xFF) + (dataString[i32t++] & 0xFF) * 256;
                            for (i = 0; i < nChannels; i++) {
                                tBool = (i16t & 0x01) != 0;
                                useMusicRef[i] = tBool;
                                propertyChangeSupport.firePropertyChange(String.format("useMusicRef%d", i), !tBool, tBool);
                                i16t >>= 1;
                            }

                            i32t += 2; // skip for now

                            i16t = (dataString[i32t++] & 0xFF) + (dataString[i32t++] & 0xFF) * 256;
                            for (i = 0; i < nChannels; i++) {
                                tBool = (i16t & 0x01) != 0;
                                channelOverride[i] = tBool;
                                if (!bypass[i]) {
                                    propertyChangeSupport.firePropertyChange(String.format("channelOverride%d", i), !tBool, tBool);
                                }
                                i16t >>= 1;
                            }

                            // Two bits per channel in a little-endian 32-bit mask, channel 0 in
                            // the lowest bits. For example, bytes 0x24, 0, 0, 0 give groups 0, 1
                            // and 2 to channels 0 to 2. Sixteen channels use all 32 bits.
                            mask = (dataString[i32t++] & 0xFF)
                                    + (dataString[i32t++] & 0xFF) * 256
                                    + (dataString[i32t++] & 0xFF) * 65536
                                    + (dataString[i32t++] & 0xFF) * 16777216;
                            for (i = 0; i < nChannels; i++) {
                                bit = (mask & 0x03);
                                groupAssign[i] = bit;
                                propertyChangeSupport.firePropertyChange(String.format("groupAssign%d", i), bit, bit + 1);
                                mask >>= 2;
                            }
                            CheckGroups();

                            mask = (dataString[i32t++] & 0xFF)
                                    + (dataString[i32t++] & 0xFF) * 256
                                    + (dataString[i32t++] & 0xFF) * 65536
                                    + (dataString[i32t++] & 0xFF) * 16777216;
                            for (i = 0; i < nChannels; i++) {
                                bit = (mask & 0x03);
                                // Shifted before the unused value 3 skips the channel.
                                mask >>= 2;
                                if (bit == ChMode.MANUAL.ordinal()) {
                                    chMode = ChMode.MANUAL;
                                } else if (bit == ChMode.AUTOMIX.ordinal()) {
                                    chMode = ChMode.AUTOMIX;
                                } else if (bit == ChMode.MUTE.ordinal()) {
                                    chMode = ChMode.MUTE;
                                } else {
                                    continue;
                                }

                                channelPreset[i] = chMode; // 0=Manual, 1=Automix, 2=Mute
                                if (!bypass[i]) {
                                    propertyChangeSupport.firePropertyChange(String.format("channelPreset%d", i), ChMode.NONE, chMode);
                                }
                            }

                            safetyThreshold = BytesToFloat(dataString, i32t);
                            i32t += Float.SIZE >> 3;
                            propertyChangeSupport.firePropertyChange("safetyThreshold", safetyThreshold + 1, safetyThreshold);

                            holdThreshold = BytesToFloat(dataString, i32t);
                            i32t += Float.SIZE >> 3;
                            propertyChangeSupport.firePropertyChange("holdThreshold", holdThreshold + 1, holdThreshold);

                            for (i = 0; i < nChannels; i++) {
                                f32t = BytesToFloat(dataString, i32t);	// channel weighting
                                i32t += Float.SIZE >> 3;
                                channelWeight[i] = f32t;
                                propertyChangeSupport.firePropertyChange(String.format("channelWeight%d", i), f32t + 1, f32t);
                            }

                            // skip the weights of channels that don't exist
                            i32t += (Float.SIZE >> 3) * (N_CHANNELS_16 - nChannels);

                            for (i = 0; i < N_GROUPS; i++) {
                                f32t = BytesToFloat(dataString, i32t);	// music ref threshold
                                i32t += Float.SIZE >> 3;
                                musicThreshold[i] = f32t;
                                propertyChangeSupport.fireIndexedPropertyChange("musicThreshold", i, f32t + 1, f32t);
                            }

                            for (i = 0; i < N_GROUPS; i++) {
                                f32t = BytesToFloat(dataString, i32t);	// auto-mix depth 
                                i32t += Float.SIZE >> 3;
                                autoMixDepth[i] = f32t;
                                propertyChangeSupport.fireIndexedPropertyChange("autoMixDepth", i, f32t + 1, f32t);
                            }

                            for (i = 0; i < N_GROUPS; i++) {
                                f32t = BytesToFloat(dataString, i32t);	// NOM Gain Limit (dB)
                                i32t += Float.SIZE >> 3;
                                nomGainLimit[i] = f32t;
                                propertyChangeSupport.fireIndexedPropertyChange("nomGainLimit", i, f32t + 1, f32t);
                            }
                        } // old or new format

                        return Cmd.GP;
                    }
                    case 'S':
                        // Any GS reply restarts the 5 s status timer.
                        lastGSPacket = System.currentTimeMillis();

                        if (oldCmdSet) {
                            // Old layout: one presence byte and one clip byte for the eight
                            // channels, then one gain byte per channel and one limit byte per
                            // group.
                            signalPresence = (dataString[prefixOffset + 2 + 1] & 0xFF);
                            signalClip = (dataString[prefixOffset + 2 + 2] & 0xFF);
                            for (bit = 0; bit < nChannels; bit++) {
                                gain = dataString[prefixOffset + 2 + 3 + bit] & 0xFF;
                                // Gain bytes count half steps below zero, with 0xFF standing for
                                // -128: 20 gives -10.0 and 0xFF gives -128.0. The event carries
                                // the raw byte, not the converted value.
                                if (gain == 0xFF) {
                                    f32t = -128.0;
                                } else {
                                    f32t = (-.5) * (gain);
                                }
                                autoMixGain[bit] = f32t;

                                if (!bypass[bit]) {
                                    tBool = (signalPresence & (1 << bit)) != 0;
                                    propertyChangeSupport.firePropertyChange(String.format("signalPresence%d", bit), !tBool, tBool);
                                    tBool = (signalClip & (1 << bit)) != 0;
                                    propertyChangeSupport.firePropertyChange(String.format("signalClip%d", bit), !tBool, tBool);
                                    propertyChangeSupport.firePropertyChange(String.format("autoMixGain%d", bit), gain - 1, gain);
                                    propertyChangeSupport.fireIndexedPropertyChange("autoMixGain", bit, gain - 1, gain);
                                }
                            }
                            for (bit = 0; bit < N_GROUPS; bit++) {
                                gain = dataString[prefixOffset + 2 + 3 + N_CHANNELS_8 + bit] & 0xFF;
                                if (gain == 0xFF) {
                                    gainLimit[bit] = -128;
                                } else {
                                    gainLimit[bit] = (-.5) * gain;
                                }
                                propertyChangeSupport.fireIndexedPropertyChange("gainLimit", bit, gain - 1, gain);
                            }
                            // The old layout has no blink-mute byte, so it means no blink.
                            propertyChangeSupport.firePropertyChange("blinkMute", -1, 0);
                        } else {
                            i16t = 2 + 2;	// Command + delim

                            // New layout: 16-bit little-endian presence and clip masks at bytes 4
                            // to 7, then one gain byte per channel from byte 9. For example,
                            // presence bytes 0x05, 0x00 mark channels 0 and 2 as having signal.
                            signalPresence = (dataString[i16t++] & 0xFF); // low byte
                            signalPresence += ((dataString[i16t++] & 0xFF) * 256);	// high byte
                            signalClip = (dataString[i16t++] & 0xFF); // low byte
                            signalClip += ((dataString[i16t++] & 0xFF) * 256);	// high byte

                            for (bit = 0; bit < nChannels; bit++) {
                                if (bypass[bit] == false) {
                                    tBool = (signalPresence & (1 << bit)) != 0;
                                    propertyChangeSupport.firePropertyChange(String.format("signalPresence%d", bit), !tBool, tBool);
                                    tBool = (signalClip & (1 << bit)) != 0;
                                    propertyChangeSupport.firePropertyChange(String.format("signalClip%d", bit), !tBool, tBool);
                                }
                            }

                            i16t++;	// skip one byte
                            for (bit = 0; bit < nChannels; bit++) {
                                gain = dataString[i16t] & 0xFF;
                                f32t = gain == 0xFF ? -128.0 : (-.5) * gain;
                                autoMixGain[bit] = f32t;
                                if (!bypass[bit]) {
                                    propertyChangeSupport.firePropertyChange(String.format("autoMixGain%d", bit), gain - 1, gain);
                                    propertyChangeSupport.fireIndexedPropertyChange("autoMixGain", bit, gain - 1, gain);
                                }
                                i16t++;
                            }
                            // The gain block is 16 bytes wide whatever nChannels is, so the group
                            // limits are always at 25 to 27 and the system bytes at 28 to 30.
                            i16t += N_CHANNELS_16 - nChannels;	// skip whatever inputs don't exist

                            // Group limits go to listeners as raw bytes.
                            for (bit = 0; bit < N_GROUPS; bit++) {
                                gain = dataString[i16t] & 0xFF;
                                propertyChangeSupport.fireIndexedPropertyChange("gainLimit", bit, gain - 1, gain);
                                i16t++;
                            }

                            // Without group-specific master only bit 0 counts, so a byte of 6
                            // becomes 0 and 3 becomes 1; with it, each bit stands for one group,
                            // as setChannelMode expects.
                            systemMute = dataString[i16t++] & 0xFF;
                            if (!groupSpecificMaster) {
                                systemMute &= 0x01;	// keep only bit 0
                            }
                            propertyChangeSupport.firePropertyChange("systemMute", -1, systemMute);

                            systemOverride = dataString[i16t++] & 0xFF;
                            if (!groupSpecificMaster) {
                                systemOverride &= 0x01;	// keep only bit 0
                            }
                            propertyChangeSupport.firePropertyChange("systemOverride", -1, systemOverride);

                            systemPreset = dataString[i16t++] & 0xFF;
                            if (!groupSpecificMaster) {
                                systemPreset &= 0x01;	// keep only bit 0
                            }
                            propertyChangeSupport.firePropertyChange("systemPreset", -1, systemPreset);

                            // Both peak blocks go to every strip, whichever bar it shows, and are
                            // always 16 bytes wide, so the E3 bytes stay at 63.
                            for (bit = 0; bit < nChannels; bit++) {
                                gain = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.firePropertyChange(String.format("inputPeak%d", bit), gain - 1, gain);
                            }
                            i16t += (N_CHANNELS_16 - nChannels);

                            for (bit = 0; bit < nChannels; bit++) {
                                gain = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.firePropertyChange(String.format("outputPeak%d", bit), gain - 1, gain);
                            }
                            i16t += N_CHANNELS_16 - nChannels;

                            if (devType == DevType.MODEL_E3) {
                                bit = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.firePropertyChange("blinkMute", bit - 1, bit);

                                i16t++;	// skip one byte

                                bit = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.fireIndexedPropertyChange("musicRefPeak", 0, bit - 1, bit);
                                bit = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.fireIndexedPropertyChange("musicRefPeak", 1, bit - 1, bit);
                                bit = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.fireIndexedPropertyChange("musicRefPeak", 2, bit - 1, bit);

                                bit = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.fireIndexedPropertyChange("signalRefPeak", 0, bit - 1, bit);
                                bit = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.fireIndexedPropertyChange("signalRefPeak", 1, bit - 1, bit);
                                bit = dataString[i16t++] & 0xFF;
                                propertyChangeSupport.fireIndexedPropertyChange("signalRefPeak", 2, bit - 1, bit);

                                // The index is the byte offset of the E3_N_MIXES mix-peak bytes
                                // inside the array passed as new value, so listeners read them
                                // from there.
                                propertyChangeSupport.fireIndexedPropertyChange("mixPeaks", i16t, null, dataString);
                                i16t += E3_N_MIXES;

                                // Clock byte: bit 7 means locked and the low seven bits give the
                                // source, which becomes the event index. For example, 0x83 means
                                // locked on source 3.
                                tBool = (dataString[i16t] & 0x80) != 0;
                                autoClockSource = (dataString[i16t] & 0x7F);
                                propertyChangeSupport.fireIndexedPropertyChange("ClockLocked", autoClockSource, !tBool, tBool);
                            } else {
                                // Other models send the blink byte only when the packet is long
                                // enough to hold it.
                                if (stringLen > i16t) {
                                    bit = dataString[i16t] & 0xFF;
                                    propertyChangeSupport.firePropertyChange("blinkMute", bit - 1, bit);
                                }
                            }
                        }

                        return Cmd.GS;
                    case 'W':
                        return Cmd.GW;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'H':
                switch (dataString[1]) {
                    case 'R':
                        // A unit without headroom replies Not Applicable; that still counts as the
                        // HR reply but leaves headroom unchanged.
                        if (dataOnly.indexOf("Not Applicable") != -1) {
                            return Cmd.HR;
                        }

                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        tBool = Integer.parseInt(subStr[0]) != 0;
                        headroom = tBool;
                        propertyChangeSupport.firePropertyChange("headroom", !tBool, tBool);
                        return Cmd.HR;
                    case 'T':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        f32t = Double.parseDouble(subStr[0]);
                        holdThreshold = f32t;
                        propertyChangeSupport.firePropertyChange("holdThreshold", f32t - 1, f32t);
                        return Cmd.HT;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'I':
                switch (dataString[1]) {
                    case 'P':
                        return Cmd.IP;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'L':
                switch (dataString[1]) {
                    case 'G':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        // The group number is appended to MULTICAST_NETWORK to form the link-group
                        // address. If that address cannot be resolved, the previous multicastIP
                        // stays while linkGroup takes the new number.
                        linkGroup = Integer.parseInt(subStr[0]);
                        try {
                            multicastIP = InetAddress.getByName(String.format("%s%d", MULTICAST_NETWORK, linkGroup));
                        } catch (UnknownHostException ex) {
                            Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        propertyChangeSupport.firePropertyChange("linkGroup", -1, linkGroup);
                        return Cmd.LG;
                    case 'H':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        tBool = Integer.parseInt(subStr[0]) != 0;
                        lastHold = tBool;
                        propertyChangeSupport.firePropertyChange("lastHold", !tBool, tBool);
                        return Cmd.LH;
                    case 'P':
                        return Cmd.LP;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'M':
                switch (dataString[1]) {
                    case 'A':    // MA (str)
                        // The address arrives as six dash-separated decimal numbers, each parsed
                        // with Integer.parseInt and cut to one byte; non-decimal text makes
                        // ReadSocket return ERROR.
                        var bytesReceived = dataOnly.split("-");
                        if (bytesReceived.length < 6) {
                            return Cmd.ERROR;
                        }
                        for (i32t = 0; i32t < 6; i32t++) {
                            macAddress[i32t] = (byte) Integer.parseInt(bytesReceived[i32t]);
                        }
                        propertyChangeSupport.firePropertyChange("macAddress", macAddress, macAddress);
                        return Cmd.MA;
                    case 'M':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        tBool = Integer.parseInt(subStr[0]) != 0;
                        masterMode = tBool;
                        propertyChangeSupport.firePropertyChange("master", !tBool, tBool);
                        return Cmd.MM;
                    case 'R':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        tBool = Integer.parseInt(subStr[1]) != 0;
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        useMusicRef[bit] = tBool;
                        propertyChangeSupport.firePropertyChange(String.format("useMusicRef%d", bit), !tBool, tBool);
                        return Cmd.MR;
                    case 'T':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        f32t = Double.parseDouble(subStr[1]);
                        if (bit < 0 || bit >= N_GROUPS) {
                            return Cmd.ERROR;
                        }
                        musicThreshold[bit] = f32t;
                        propertyChangeSupport.fireIndexedPropertyChange("musicThreshold", bit, f32t - 1, f32t);
                        return Cmd.MT;
                    case 'X':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        // The third letter picks mute, polarity or volume. The mixer number is
                        // 1-based on the wire and 0-based as the event index.
                        switch (dataString[2] & 0xFF) {
                            case 'M':
                                tBool = Integer.parseInt(subStr[1]) != 0;
                                propertyChangeSupport.fireIndexedPropertyChange("mixerMute", bit, !tBool, tBool);
                                return Cmd.MXM;
                            case 'P':
                                tBool = Integer.parseInt(subStr[1]) != 0;
                                propertyChangeSupport.fireIndexedPropertyChange("mixerPolarity", bit, !tBool, tBool);
                                return Cmd.MXP;
                            case 'V':
                                f32t = Double.parseDouble(subStr[1]);
                                propertyChangeSupport.fireIndexedPropertyChange("mixerVolume", bit, f32t - 1, f32t);
                                return Cmd.MXV;
                            default:
                                return Cmd.ERROR; // Unknown command
                        }
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'N':
                switch (dataString[1]) {
                    case 'A':
                        // The name is the whole argument text, commas included, unlike CN. The
                        // unitName event fires on every NA reply, nChannelsChange only when the
                        // name differs from the cached one.
                        propertyChangeSupport.firePropertyChange("unitName", "", dataOnly);
                        if (unitName.compareTo(dataOnly) != 0) {
                            unitName = dataOnly;
                            propertyChangeSupport.firePropertyChange("nChannelsChange", false, true);
                        }
                        return Cmd.NA;
                    case 'E':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        tBool = Integer.parseInt(subStr[1]) != 0;
                        if (bit < 0 || bit >= N_CHANNELS_16) {
                            return Cmd.ERROR;
                        }
                        nomEnable[bit] = tBool;
                        propertyChangeSupport.firePropertyChange(String.format("nomEnable%d", bit), !tBool, tBool);
                        return Cmd.NE;
                    case 'L':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;
                        f32t = Double.parseDouble(subStr[1]);
                        if (bit < 0 || bit >= N_GROUPS) {
                            return Cmd.ERROR;
                        }
                        nomGainLimit[bit] = f32t;
                        propertyChangeSupport.fireIndexedPropertyChange("nomGainLimit", bit, f32t - 1, f32t);
                        return Cmd.NL;
                    case 'M':
                        return Cmd.NM;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'O':
                switch (dataString[1]) {
                    case 'M':
                        if (subStr.length < 3) {
                            return Cmd.ERROR;
                        }
                        bit = Integer.parseInt(subStr[0]) - 1;	// input index
                        i32t = Integer.parseInt(subStr[1]) - 1;	// output index
                        f32t = Double.parseDouble(subStr[2]);
                        // Input and output arrive 1-based and become one 0-based index, 256 times
                        // the input plus the output: input 2, output 3 gives 258.
                        propertyChangeSupport.fireIndexedPropertyChange("mixerCrossPoint", 256 * bit + i32t, f32t - 1, f32t);
                        return Cmd.OM;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'P':
                switch (dataString[1]) {
                    // Setting lastGPPacket to 0 makes now - lastGPPacket exceed CONFIG_QUERY, so
                    // the next idle DoChore pass calls UpdateConfig.
                    case 'D':
                        lastGPPacket = 0;  // forces a config refresh
                        return Cmd.PD;
                    case 'F':
                        return Cmd.PF;
                    case 'L':
                        return Cmd.PL;
                    case 'N':
                        // Process Ping reply
                        return Cmd.PN;
                    case 'S':
                        return Cmd.PS;
                    case 'T':
                        return Cmd.PT;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'R':
                switch (dataString[1]) {
                    case 'M':
                        lastGPPacket = 0;  // forces a config refresh
                        return Cmd.RM;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'S':
                switch (dataString[1]) {
                    case 'C':
                        // The scan reply's text goes to listeners as newDevice, and the
                        // configuration is read again on the next idle pass.
                        propertyChangeSupport.firePropertyChange("newDevice", "", dataOnly);
                        lastGPPacket = 0;  // forces a config refresh
                        return Cmd.SC;
                    case 'M':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        // Masked like the GS system bytes: without group-specific master only bit
                        // 0 is kept.
                        systemMute = Integer.parseInt(subStr[0]);
                        if (!groupSpecificMaster) {
                            systemMute &= 0x01;	// keep only bit 0
                        }
                        propertyChangeSupport.firePropertyChange("systemMute", -1, systemMute);
                        return Cmd.SM;
                    case 'O':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        systemOverride = Integer.parseInt(subStr[0]);
                        if (!groupSpecificMaster) {
                            systemOverride &= 0x01;	// keep only bit 0
                        }
                        propertyChangeSupport.firePropertyChange("systemOverride", -1, systemOverride);
                        return Cmd.SO;
                    case 'P':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        systemPreset = Integer.parseInt(subStr[0]);
                        if (!groupSpecificMaster) {
                            systemPreset &= 0x01;	// keep only bit 0
                        }
                        propertyChangeSupport.firePropertyChange("systemPreset", -1, systemPreset);
                        return Cmd.SP;
                    case 'S':
                        return Cmd.SS;
                    case 'T':
                        if (subStr.length < 1) {
                            return Cmd.ERROR;
                        }
                        f32t = Double.parseDouble(subStr[0]);
                        safetyThreshold = f32t;
                        propertyChangeSupport.firePropertyChange("safetyThreshold", f32t - 1, f32t);
                        return Cmd.ST;
                    case 'U':
                        return Cmd.SU;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'U':
                switch (dataString[1]) {
                    case 'P':
                        return Cmd.UP;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
            case 'V':
                switch (dataString[1]) {
                    case 'E':
                        if (subStr.length < 2) {
                            return Cmd.ERROR;
                        }
                        // Two version strings, reported at indexes 1 and 2.
                        propertyChangeSupport.fireIndexedPropertyChange("version", 1, "", subStr[0]);
                        propertyChangeSupport.fireIndexedPropertyChange("version", 2, "", subStr[1]);
                        return Cmd.VE;
                    default:
                        return Cmd.ERROR; // Unknown command
                }
        } // switch command

        // Reached when the first letter matches no case.
        return Cmd.ERROR; // no known received command

    } // ProcessPacket

    /**
     * Asks the unit to reboot and waits for an RB reply; tries of 2 means one send. The old
     * command set uses a four-byte binary command, the new one the text Reboot with a line ending.
     */
    private void Reboot() // UDPComm
    {
        byte[] buff = new byte[Float.SIZE / Byte.SIZE];
        if (oldCmdSet) {
            buff[0] = 0x52;	// R
            buff[1] = 0x42;	// B
            buff[2] = (byte) 0xBB;
            buff[3] = 0x1E;
            SendBufferCmd(buff, 4, Cmd.RB, 100, 2, false);
        } else {
            SendBufferCmd("Reboot\r\n".getBytes(), 8, Cmd.RB, 100, 2, false);
        }
    } // Reboot

    /**
     * Channel setters share one pattern: check 0 to nChannels - 1, update the cache at once so
     * getters show the change, then queue the command, whose reply later overwrites the cache.
     * IOException means the queue was full, and the cached value stays changed. Channel 2 enabled
     * gives "BP,3,1" in the new syntax and "BP 3,1" in the old.
     */
    public void setBypass(int channel, boolean enable) throws IOException // UDPComm
    {
        if (channel < 0 || channel >= nChannels) {
            throw new IndexOutOfBoundsException();
        }
        bypass[channel] = enable;
        if (AddToFIFO(String.format("BP%s%d,%c\r\n", cmdSeparator, channel + 1, enable ? '1' : '0'), Cmd.BP, false) == false) {
            throw new IOException("Failed to send bypass command to device. Command FIFO is full!");
        }
    } // setBypass

    /**
     * Same pattern as setBypass, with CO; the reply's event fires only if the channel is not
     * bypassed.
     */
    public void setChannelOverride(int channel, boolean enable) throws IOException // UDPComm
    {
        if (channel < 0 || channel >= nChannels) {
            throw new IndexOutOfBoundsException();
        }
        channelOverride[channel] = enable;
        if (AddToFIFO(String.format("CO%s%d,%c\r\n", cmdSeparator, channel + 1, enable ? '1' : '0'), Cmd.CO, false) == false) {
            throw new IOException("Failed to send channel override command to device. Command FIFO is full!");
        }
    } // setChannelOverride

    /**
     * Same pattern as setBypass, with NE.
     */
    public void setChannelNOMEnable(int channel, boolean enable) throws IOException // UDPComm
    {
        if (channel < 0 || channel >= nChannels) {
            throw new IndexOutOfBoundsException();
        }
        nomEnable[channel] = enable;
        if (AddToFIFO(String.format("NE%s%d,%c\r\n", cmdSeparator, channel + 1, enable ? '1' : '0'), Cmd.NE, false) == false) {
            throw new IOException("Failed to send NOM Enable command to device. Command FIFO is full!");
        }
    } // setChannelNOMEnable

    /**
     * Same pattern as setBypass, with MR.
     */
    public void setChannelUseMusicRef(int channel, boolean enable) throws IOException // UDPComm
    {
        if (channel < 0 || channel >= nChannels) {
            throw new IndexOutOfBoundsException();
        }
        useMusicRef[channel] = enable;
        if (AddToFIFO(String.format("MR%s%d,%c\r\n", cmdSeparator, channel + 1, enable ? '1' : '0'), Cmd.MR, false) == false) {
            throw new IOException("Failed to send Use Music Reference command to device. Command FIFO is full!");
        }
    } // setChannelUseMusicRef

    /**
     * No range check here: indexes 0 to 15 are valid whatever nChannels is, others throw
     * ArrayIndexOutOfBoundsException.
     */
    public UDPComm.ChMode getChannelMode(int channel) // UDPComm
    {
        return channelMode[channel];
    } // getChannelMode

    /**
     * Returns without change while the channel's group is under system override or mute: group 1
     * gives mask bit 2, so systemMute 2 or 3 blocks it. Otherwise the mode is cached and CM
     * queued.
     */
    public void setChannelMode(int channel, UDPComm.ChMode mode) throws IOException // UDPComm
    {
        if (channel < 0 || channel >= nChannels) {
            throw new IndexOutOfBoundsException();
        }
        int bit = 1 << groupAssign[channel];
        if (bit != 0 && (systemOverride & bit) != 0) {	// can't change while system override is active
            return;
        }
        if (bit != 0 && (systemMute & bit) != 0) {		// can't change in mute condition
            return;
        }

        // A bypassed channel is taken out of bypass first; the queue keeps order, so BP 0 reaches
        // the unit before the CM.
        if (bypass[channel]) { // have to switch out of bypass
            bypass[channel] = false;	// force user bypass off
            if (AddToFIFO(String.format("BP%s%d,0\r\n", cmdSeparator, channel + 1), Cmd.BP, false) == false) {
                throw new IOException("Failed to send channel bypass commmand to device. Command FIFO is full!");
            }
        }

        channelMode[channel] = mode;
        if (AddToFIFO(String.format("CM%s%d,%d\r\n", cmdSeparator, channel + 1, mode.ordinal()), Cmd.CM, false) == false) {
            throw new IOException("Failed to send channel mode command to device. Command FIFO is full!");
        }
    } // setChannelMode

    /**
     * Takes the group 1-based, 1 to 3, stores it 0-based and sends it 1-based: channel 0 and group
     * 2 store groupAssign[0] = 1 and queue "GA,1,2".
     */
    public void setGroupAssign(int channel, int group) throws IOException // UDPComm 
    {
        if (channel < 0 || channel >= nChannels) { // Error(IndexOutOfRange);
            throw new IndexOutOfBoundsException();
        }
        if (group < 1 || group > N_GROUPS) { // Error(IndexOutOfRange);
            throw new IndexOutOfBoundsException();
        }

        groupAssign[channel] = group - 1;
        if (AddToFIFO(String.format("GA%s%d,%d\r\n", cmdSeparator, channel + 1, group), Cmd.GA, false) == false) {
            throw new IOException("Failed to send group assignment command to device. Command FIFO is full!");
        }
    } // setGroupAssign

    /**
     * Same pattern as setChannelMode but without the override, mute and bypass handling.
     */
    public void setChannelPreset(int channel, UDPComm.ChMode mode) throws IOException // UDPComm
    {
        if (channel < 0 || channel >= nChannels) {
            throw new IndexOutOfBoundsException();
        }

        channelPreset[channel] = mode; // 0=Manual, 1=Automix, 2=Mute
        if (AddToFIFO(String.format("CP%s%d,%d\r\n", cmdSeparator, channel + 1, mode.ordinal()), Cmd.CP, false) == false) {
            throw new IOException("Failed to send channel preset command to device. Command FIFO is full!");
        }
    } // setChannelPreset

    /**
     * Removes the platform line separator so the name cannot end the command early. The old syntax
     * sends no line ending.
     */
    public void setChannelName(int channel, String newName) throws IOException // UDPComm
    {
        if (channel < 0 || channel >= nChannels) {
            throw new IndexOutOfBoundsException();
        }
        String str;
        newName = newName.replace(System.getProperty("line.separator"), "");
        channelName[channel] = newName;

        if (oldCmdSet) {
            str = String.format("CN %d,%s", channel + 1, newName);
        } else {
            str = String.format("CN,%d,%s\r\n", channel + 1, newName);
        }

        if (AddToFIFO(str, Cmd.CN, false) == false) {
            throw new IOException("Failed to send channel name command to device. Command FIFO is full!");
        }
    } // setChannelName

    /**
     * Locale.US forces a point as decimal mark, so 2.5 is sent as "2.50"; a comma there would
     * split the value into two arguments.
     */
    public void setChannelWeight(int channel, double weight) throws IOException // UDPComm
    {
        if (channel < 0 || channel >= nChannels) { // Error(IndexOutOfRange);
            throw new IndexOutOfBoundsException();
        }
        channelWeight[channel] = weight;
        if (AddToFIFO(String.format(Locale.US, "CW%s%d,%.2f\r\n", cmdSeparator, channel + 1, weight), Cmd.CW, false) == false) {
            throw new IOException("Failed to send channel weight command to device. Command FIFO is full!");
        }
    } // setChannelWeight

    /**
     * Group setters take a 0-based group and send it 1-based: group 0 goes out as 1.
     */
    public void setNomGainLimit(int group, double limitDB) throws IOException // UDPComm
    {
        if (group < 0 || group >= N_GROUPS) {
            throw new IndexOutOfBoundsException();
        }
        nomGainLimit[group] = limitDB;

        if (AddToFIFO(String.format(Locale.US, "NL%s%d,%.2f\r\n", cmdSeparator, group + 1, limitDB), Cmd.NL, false) == false) {
            throw new IOException("Failed to send NOM gain limit command to device. Command FIFO is full!");
        }
    } // setNomGainLimit

    /**
     * Same pattern as setNomGainLimit, with MT.
     */
    public void setMusicThreshold(int group, double dBvalue) throws IOException // UDPComm
    {
        if (group < 0 || group >= N_GROUPS) {
            throw new IndexOutOfBoundsException();
        }
        musicThreshold[group] = dBvalue;
        if (AddToFIFO(String.format(Locale.US, "MT%s%d,%.2f\r\n", cmdSeparator, group + 1, dBvalue), Cmd.MT, false) == false) {
            throw new IOException("Failed to send music threshold command to device. Command FIFO is full!");
        }
    } // setMusicThreshold

    /**
     * Same pattern as setNomGainLimit, with AD.
     */
    public void setAutoMixDepth(int group, double dBvalue) throws IOException // UDPComm 
    {
        if (group < 0 || group >= N_GROUPS) {
            throw new IndexOutOfBoundsException();
        }
        autoMixDepth[group] = dBvalue;
        if (AddToFIFO(String.format(Locale.US, "AD%s%d,%.2f\r\n", cmdSeparator, group + 1, dBvalue), Cmd.AD, false) == false) {
            throw new IOException("Failed to send auto mix depth command to device. Command FIFO is full!");
        }
    } // setAutoMixDepth

    /**
     * Queues a scan; the SC reply becomes a newDevice event and a configuration refresh.
     */
    public void GetModel() throws IOException // UDPComm
    {
        if (AddToFIFO("SC\r\n", Cmd.SC, false) == false) {
            throw new IOException("Unit scan failed. Command FIFO is full!");
        }
    } // GetModel

    /**
     * System commands are queued for the link group: with a non-zero linkGroup they go to the
     * multicast address so every unit in the group gets them. The value is stored as given, not
     * masked the way replies are.
     */
    public void setSystemOverride(int data) throws IOException // UDPComm
    {
        systemOverride = data;
        if (AddToFIFO(String.format("SO%s%d\r\n", cmdSeparator, data), Cmd.SO, true) == false) {
            throw new IOException("Failed to send System Override command to device. Command FIFO is full!");
        }
    } // setSystemOverride

    /**
     * Also queues a GP to the same destination, so the settings the preset applies are read back.
     */
    public void setSystemPreset(int data) throws IOException // UDPComm
    {
        systemPreset = data;
        if (AddToFIFO(String.format("SP%s%d\r\n", cmdSeparator, data), Cmd.SP, true) == false) {
            throw new IOException("Failed to send System Preset command to device. Command FIFO is full!");
        }
        AddToFIFO("GP\r\n", Cmd.GP, true);
    } // setSystemPreset

    public void setSystemMute(int data) throws IOException // UDPComm
    {
        systemMute = data;
        if (AddToFIFO(String.format("SM%s%d\r\n", cmdSeparator, data), Cmd.SM, true) == false) {
            throw new IOException("Failed to send System Mute command to device. Command FIFO is full!");
        }
    } // setSystemMute

    /**
     * The local number changes only after the command is queued; the multicast address is rebuilt
     * only when the unit answers with an LG reply.
     */
    public void setLinkGroup(int newGroup) throws IOException // UDPComm
    {
        if (AddToFIFO(String.format("LG%s%d\r\n", cmdSeparator, newGroup), Cmd.LG, false) == false) {
            throw new IOException("Failed to send link group command to device.Command FIFO is full!");
        }
        linkGroup = newGroup;
    } // setLinkGroup

    /**
     * The cached clock source changes only when the CS reply arrives.
     */
    public void setClockSource(int newClockSource) throws IOException // UDPComm
    {
        if (AddToFIFO(String.format("CS%s%d\r\n", cmdSeparator, newClockSource), Cmd.CS, false) == false) {
            throw new IOException("Failed to send clock source change command to device. Command FIFO is full!");
        }
    } // setClockSource

    public boolean getAdatAudio() // UDPComm
    {
        return adatAudio;
    } // getAdatAudio

    public void setAdatAudio(boolean audio) throws IOException // UDPComm
    {
        adatAudio = audio;
        if (AddToFIFO(String.format("AA%s%c\r\n", cmdSeparator, adatAudio ? '1' : '0'), Cmd.AA, false) == false) {
            throw new IOException("Failed to send ADAT audio command to device. Command FIFO is full!");
        }
    } // setAdatAudio

    /**
     * Sends 2 for 16-channel mode and 1 for 8-channel, the values the AM reply handler decodes.
     */
    public void setAdat16Ch(boolean adat16) throws IOException // UDPComm
    {
        adat16Ch = adat16;
        if (AddToFIFO(String.format("AM%s%c\r\n", cmdSeparator, adat16Ch ? '2' : '1'), Cmd.AM, false) == false) {
            throw new IOException("Failed to send ADAT 16 channel mode command to device. Command FIFO is full!");
        }
    } // setAdat16Ch

    /**
     * The EA command gets the 1000-poll wait in run().
     */
    public void setAes14Ch(boolean aes14) throws IOException // UDPComm
    {
        aes14Ch = aes14;
        if (AddToFIFO(String.format("EA%s%c\r\n", cmdSeparator, (aes14Ch) ? '1' : '0'), Cmd.EA, false) == false) {
            throw new IOException("Failed to send AES 14 channel mode command to device. Command FIFO is full!");
        }
    } // setAes14Ch

    /**
     * Queued like any command; cached state changes only through later replies.
     */
    public void FactoryPreset() throws IOException // UDPComm
    {
        if (AddToFIFO("FP\r\n", Cmd.FP, false) == false) {
            throw new IOException("Failed to send factory preset command to device. Command FIFO is full!");
        }
    } // FactoryPreset

    /**
     * Mixer setters send the 1-based mixer number and change no cached state; listeners see the
     * result through the MX reply events.
     */
    public void setMixerMute(int mixer, boolean mute) throws IOException // UDPComm
    {
        if (AddToFIFO(String.format("MXM%s%d,%d\r\n", cmdSeparator, mixer + 1, mute ? 1 : 0), Cmd.MXM, false) == false) {
            throw new IOException("Failed to send auxiliary mixer output mute command to device. Command FIFO is full!");
        }
    } // setMixerMute

    public void setMixerPolarity(int mixer, boolean invert) throws IOException // UDPComm
    {
        if (AddToFIFO(String.format("MXP%s%d,%d\r\n", cmdSeparator, mixer + 1, invert ? 1 : 0), Cmd.MXP, false) == false) {
            throw new IOException("Failed to send auxiliary mixer output polarity command to device. Command FIFO is full!");
        }
    } // setMixerPolarity

    public void setMixerVolume(int mixer, double volume) throws IOException // UDPComm
    {
        if (AddToFIFO(String.format(Locale.US, "MXV%s%d,%.2f\r\n", cmdSeparator, mixer + 1, volume), Cmd.MXV, false) == false) {
            throw new IOException("Failed to send auxiliary mixer output volume command to device. Command FIFO is full!");
        }
    } // setMixerVolume

    /**
     * Input and output go out 1-based; the OM reply maps them back to index 256 * input + output.
     */
    public void setMixerValue(int input, int output, double volume) throws IOException // UDPComm
    {
        if (AddToFIFO(String.format(Locale.US, "OM%s%d,%d,%.2f\r\n", cmdSeparator, input + 1, output + 1, volume), Cmd.OM, false) == false) {
            throw new IOException("Failed to send auxiliary mixer matrix cross point value to device. Command FIFO is full!");
        }
    } // setMixerValue

    /**
     * The RM reply triggers a full configuration refresh.
     */
    public void ResetMixer() throws IOException // UDPComm
    {
        if (AddToFIFO("RM\r\n", Cmd.RM, false) == false) {
            throw new IOException("Failed to send mixer reset command to device. Command FIFO is full!");
        }
    } // ResetMixer

    public void GetMixer() throws IOException // UDPComm
    {
        if (AddToFIFO("GM\r\n", Cmd.GM, false) == false) {
            throw new IOException("Failed to send get mixer command to device. Command FIFO is full!");
        }
    } // GetMixer

    /**
     * A snapshot: the run thread or another producer may move a pointer right after it is read.
     */
    public boolean IsFIFOEmpty() // UDPComm
    {
        return (fifoInPtr == fifoOutPtr);
    } // IsFIFOEmpty

    /**
     * Producer side of the ring buffer. synchronized orders callers from several threads, while
     * the single consumer, run(), reads without the lock. The slot is filled before fifoInPtr
     * moves, so the consumer never sees the pointer ahead of its data. Returns false when full and
     * leaves the queue unchanged: with fifoOutPtr at 10, a write at fifoInPtr 9 would make the
     * pointers equal, so it is refused.
     */
    private synchronized boolean AddToFIFO(String cmdStr, Cmd thisCmd, boolean useAll) // UDPComm
    {
        int tmpInPtr = (fifoInPtr + 1) % FIFO_CAPACITY;
        if (tmpInPtr == fifoOutPtr) {
            return false; // FIFO is full
        }
        cmdStrFIFO[fifoInPtr] = cmdStr;
        cmdFIFO[fifoInPtr] = thisCmd;
        // Multicast only when asked and a link group is set; group 0 means unicast.
        cmdUseMulticast[fifoInPtr] = useAll && (linkGroup != 0);
        fifoInPtr = tmpInPtr;
        return true;
    } // AddToFIFO

    /**
     * Zeroing the timer makes the next idle DoChore pass call UpdateConfig, without blocking the
     * caller.
     */
    public void GetCurrent()
    {
        lastGPPacket = 0;
    }

    public String getIpAddress() {
        return this.targetIPAddress;
    } // getIpAddress

    /**
     * An empty string clears the target, after which sends and command waits do nothing and report
     * success. Otherwise the name is resolved, the configuration timer is zeroed so the next idle
     * pass fetches everything, and, when a local address is given, a new socket bound to it
     * replaces the old one. The text is stored first because ProcessPacket compares replies
     * against it.
     */
    public void setIpAddress(String newIP, InetAddress localEndPoint) // UDPComm
    {
        this.targetIPAddress = newIP;

        if (newIP.isEmpty()) {
            this.targetIP = null;
        } else {
            try {
                this.targetIP = InetAddress.getByName(newIP);
                lastGPPacket = 0;
            } catch (UnknownHostException ex) {
                Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (localEndPoint != null) {
                try {
                    // Port 0 picks any free local port on the given interface. It replaces, and
                    // closes, the socket used for both sending and receiving.
                    DatagramSocket oldSocket = querySocket;
                    querySocket = new DatagramSocket(0, localEndPoint);
                    querySocket.setSoTimeout(SOCKET_QUERY);
                    if (oldSocket != null) {
                        oldSocket.close();
                    }
                    System.out.printf("Unit IP: %s, bound to local address %s.\r\n", newIP, localEndPoint.getHostAddress());
                } catch (SocketException ex) {
                    Logger.getLogger(UDPComm.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    } // setIpAddress

    public String getNetmask() // UDPComm
    {
        return targetNetmask;
    } // getNetmask

    /**
     * Netmask, gateway and MAC text are only stored for callers; nothing here sends them.
     */
    public void setNetmask(String newMask) // UDPComm
    {
        targetNetmask = newMask;
    } // setNetmask

    public String getGateway() // UDPComm
    {
        return targetGateway;
    } // getGateway

    public void setGateway(String newAddr) // UDPComm
    {
        targetGateway = newAddr;
    } // setGateway

    public boolean getDHCP() // UDPComm
    {
        return useDHCP;
    } // getDHCP

    public String getMAC() // UDPComm
    {
        return targetMAC;
    } // getMAC

    public void setMAC(String newMAC) // UDPComm
    {
        targetMAC = newMAC;
    } // setMAC

    public UDPComm.DevType getDeviceType() // UDPComm
    {
        return devType;
    } // getDeviceType

    /**
     * Chooses the command syntax: only MODEL_E and MODEL_E1 use the old set with a space
     * separator, and every other model, MODEL_NONE included, uses the new set with commas. A null
     * type makes the switch throw NullPointerException.
     */
    public void setDeviceType(UDPComm.DevType type) // UDPComm
    {
        this.devType = type;

        switch (this.devType) {
            case MODEL_VN:
            case MODEL_MY:
            case MODEL_E1A:
            case MODEL_E2:
            case MODEL_E3: {
                oldCmdSet = false;
                cmdSeparator = ",";
                break;
            }
            case MODEL_E:
            case MODEL_E1: {
                oldCmdSet = true;
                cmdSeparator = " ";
                break;
            }
            case MODEL_NONE:
            case MODEL_D2:
            case MODEL_D3:
            default: // treat default as new software
            {
                oldCmdSet = false;
                cmdSeparator = ",";
            }
        }
    } // setDeviceType

    public int getNChannels() // UDPComm
    {
        return nChannels;
    } // getNChannels

    /**
     * Changes only the cached name; setUnitName also tells the unit. A later NA reply with a
     * different name fires nChannelsChange.
     */
    public void assignUnitName(String newName) // UDPComm
    {
        unitName = newName;
    } // assignUnitName

    /**
     * Queues the name and then SS, which is queued only if the name was, so the save never goes
     * out without the change.
     */
    public void setUnitName(String newName) throws IOException // UDPComm
    {
        String str;
        newName = newName.replace(System.getProperty("line.separator"), "");

        if (oldCmdSet) {
            str = "NA " + newName;
        } else {
            str = "NA," + newName + "\r\n";
        }

        if (AddToFIFO(str, Cmd.NA, false) == false) {
            throw new IOException("Failed to send unit name change command to device. Command FIFO is full!");
        } else {
            if (AddToFIFO("SS\r\n", Cmd.SS, false) == false) {
                throw new IOException("Failed to send save system parameters command to device. Command FIFO is full!");
            }
        }
    } // setUnitName

    /**
     * Unlike UpdateConfig, this queues GP, so it waits behind other commands.
     */
    public void sendGP() throws IOException {
        if (AddToFIFO("GP\r\n", Cmd.GP, false) == false) {
            throw new IOException("Failed to send a GP command to device. Command FIFO is full!");
        }
    }

    public String getUnitName() // UDPComm
    {
        return unitName;
    } // getUnitName

    public boolean IsOldCmdSet() {
        return this.oldCmdSet;
    } // IsOldCmdSet

    public boolean IsNOMShown() {
        return nomShown;
    } // IsNOMShown

    public void SetNOMShown(boolean state) {
        nomShown = state;
    } // SetNOMShown

    public boolean IsOnline() {
        return isOnline;
    } // IsOnline

    public boolean getGroupSpecificMaster() {
        return this.groupSpecificMaster;
    } // getGroupSpecificMaster

    /**
     * Same command as GetMixer, but a full queue is ignored instead of thrown.
     */
    public void getMixerParams() {
        AddToFIFO("GM\r\n", Cmd.GM, false);
    } // getMixerParams

    /**
     * A VN unit reporting zero channels in its GP reply counts as the ADAT card.
     */
    public boolean isADATCard() {
        return (this.devType == DevType.MODEL_VN && this.nChannels == 0);
    } // isADATCard

    /**
     * Fires GroupCount. With group-specific master it packs each group's channel count into one
     * int, group 0 in bits 0 to 7, group 1 in 8 to 15 and group 2 in 16 to 23: counts 3, 2 and 1
     * give 3 + 512 + 65536 = 66051. Otherwise it reports nChannels. The old value -1 never equals
     * a count, so the event always fires.
     */
    public void CheckGroups() {
        int groupCounts;

        if (groupSpecificMaster) {
            int group0Count = 0; // channels in group 0
            int group1Count = 0; // channels in group 1
            int group2Count = 0; // channels in group 2

            for (int i = 0; i < this.nChannels; i++) {
                // Only the first nChannels entries count, and values outside 0 to 2 are not
                // counted.
                switch (this.groupAssign[i]) {
                    case 0:
                        group0Count++;
                        break;
                    case 1:
                        group1Count++;
                        break;
                    case 2:
                        group2Count++;
                        break;
                }
            }
            groupCounts = group0Count + (group1Count << 8) + (group2Count << 16);
        } else {
            groupCounts = nChannels;
        }

        propertyChangeSupport.firePropertyChange("GroupCount", -1, groupCounts);
    }
}
