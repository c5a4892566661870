package unit;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A stand-in for an automatic-mixer unit, for running and testing the program on one machine
 * where no real unit is at hand. It listens on UDP port 9776, answers the program's commands and
 * pushes status as a unit does. Every reply layout is written from the program's own parsers
 * (UDPComm.ProcessPacket, and the scan-reply parser of the program's main window), and from
 * nothing else.
 *
 * Run it on its own with a single-file source launch, for example:
 *   java stubs/unit/UnitStandIn.java --model E3 --name "Stage E3" --bind 127.0.0.1 --netmask 0.0.0.0
 * Options: --model E|E1|E1A|MY|E2|E3|VN, --name, --channels, --bind, --netmask, --gateway, --mac,
 * --link-group. Several can run at once, each bound to its own address.
 *
 * Models E and E1 speak the old command set (a space after the command letters, big-endian
 * floats), the others the new one (a comma, little-endian floats). The channel count of E3, E1A
 * and MY follows from their audio flags, so --channels sets those flags: E3 16 is digital audio
 * in the 16-channel ADAT mode, E3 14 analog audio in the 14-channel AES mode, E1A 16 the
 * 16-channel ADAT mode and MY 16 the headroom flag. E and E1 always have 8 channels.
 *
 * The audio levels are synthetic: each channel carries a slow wave with its own period, and
 * channel 1 clips for part of every 2 s cycle.
 */
public class UnitStandIn
{
    private static final int PORT = 9776;
    private static final int PUSH_PERIOD = 200;
    private static final int N_INPUTS = 16;
    private static final int N_GROUPS = 3;
    private static final int NAME_LEN = 16;
    private static final int MIX_ROW_LEN = 48;
    private static final int OFF = 0xFF;
    private static final double SILENCE = -200.0;
    private static final String FIRMWARE = "1.0";
    private static final String HARDWARE = "1.0";
    private static final List<String> MODELS = List.of("E", "E1", "E1A", "MY", "E2", "E3", "VN");
    private static final Map<String, String> FLAG_NAMES = Map.of("BP", "bypass", "CO", "override", "NE", "NOM", "MR", "music reference");
    private static final Map<String, String> GROUP_NAMES = Map.of("NL", "NOM gain limit", "MT", "music threshold", "AD", "automix depth");
    private static final int[] MODEL_IDS = {1, 4, 6, 5, 7, 8, 9};
    private static final String[] MODE_NAMES = {"manual", "automix", "mute"};

    // Options, fixed after construction.
    private final String m_model;
    private final int m_modelId;
    private final boolean m_oldSet;
    private final String m_sep;
    private final String m_startName;
    private final int m_startChannels;
    private final int m_startLinkGroup;
    private final InetAddress m_bind;
    private final String m_label;
    private final String m_netmask;
    private final String m_gateway;
    private final String m_mac;
    private final int m_nMixes;

    // Unit state, guarded by this.
    private String m_name;
    private int m_nChannels;
    private boolean m_master, m_headroom, m_adatAudio, m_adat16, m_aes14;
    private int m_clockSource, m_linkGroup;
    private int m_systemMute, m_systemOverride, m_systemPreset;
    private final int[] m_mode = new int[N_INPUTS], m_preset = new int[N_INPUTS], m_group = new int[N_INPUTS];
    private final boolean[] m_bypass = new boolean[N_INPUTS], m_override = new boolean[N_INPUTS];
    private final boolean[] m_nomEnable = new boolean[N_INPUTS], m_musicRef = new boolean[N_INPUTS];
    private final double[] m_weight = new double[N_INPUTS];
    private final String[] m_channelName = new String[N_INPUTS];
    private final double[] m_nomLimit = new double[N_GROUPS], m_musicThreshold = new double[N_GROUPS], m_depth = new double[N_GROUPS];
    private final double[][] m_crossPoint;
    private final double[] m_mixVolume;
    private final boolean[] m_mixMute, m_mixPolarity;
    private int m_blink;
    private final List<SocketAddress> m_subscribers = new ArrayList<>();

    // Sockets and threads.
    private DatagramSocket m_socket, m_linkSocket;
    private InetSocketAddress m_joinedGroup;
    private NetworkInterface m_joinedInterface;
    private Thread m_pushThread;
    private volatile boolean m_running, m_silent;
    private final List<String> m_received = new ArrayList<>();

    /** One reply and a few words on what was done. */
    private record Reply(byte[] data, String what) {}

    public UnitStandIn(String... args)
    {
        String model = "E3", name = null, bind = "0.0.0.0", netmask = "255.255.255.0", gateway = "0.0.0.0", mac = null;
        int channels = -1, linkGroup = 1;
        for (int i = 0; i < args.length; i += 2)
        {
            if (i + 1 >= args.length)
                throw new IllegalArgumentException("missing value for " + args[i]);
            String value = args[i + 1];
            switch (args[i])
            {
                case "--model" -> model = value.toUpperCase(Locale.ROOT);
                case "--name" -> name = value;
                case "--channels" -> channels = Integer.parseInt(value);
                case "--bind" -> bind = value;
                case "--netmask" -> netmask = value;
                case "--gateway" -> gateway = value;
                case "--mac" -> mac = value;
                case "--link-group" -> linkGroup = Integer.parseInt(value);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (!MODELS.contains(model))
            throw new IllegalArgumentException("unknown model " + model);
        if (linkGroup < 0 || linkGroup > 16)
            throw new IllegalArgumentException("link group must be 0..16");
        if (channels < 0)
            channels = (model.equals("MY") || model.equals("VN")) ? 16 : 8;
        if (channels > N_INPUTS)
            throw new IllegalArgumentException("channels must be 0..16");
        try
        {
            m_bind = InetAddress.getByName(bind);
        }
        catch (IOException ex)
        {
            throw new IllegalArgumentException("bad bind address " + bind);
        }
        m_model = model;
        m_modelId = MODEL_IDS[MODELS.indexOf(model)];
        m_oldSet = model.equals("E") || model.equals("E1");
        m_sep = m_oldSet ? " " : ",";
        m_startName = name != null ? name : "Unit " + model;
        m_startChannels = channels;
        m_startLinkGroup = linkGroup;
        m_label = m_bind.getHostAddress();
        byte[] a = m_bind.getAddress();
        m_mac = mac != null ? mac : String.format("00-1B-2C-%02X-%02X-%02X", a[a.length - 2] & 0xFF, a[a.length - 1] & 0xFF, m_modelId);
        m_netmask = netmask;
        m_gateway = gateway;
        m_nMixes = model.equals("E3") ? 6 : model.equals("E2") ? 4 : 0;
        m_crossPoint = new double[m_nMixes][N_INPUTS];
        m_mixVolume = new double[m_nMixes];
        m_mixMute = new boolean[m_nMixes];
        m_mixPolarity = new boolean[m_nMixes];
        Reset();
    }

    public static void main(String[] args) throws Exception
    {
        UnitStandIn unit;
        try
        {
            unit = new UnitStandIn(args);
        }
        catch (IllegalArgumentException ex)
        {
            System.err.println(ex.getMessage());
            System.err.println("options: --model E|E1|E1A|MY|E2|E3|VN --name <name> --channels <n> --bind <address>"
                    + " --netmask <a.b.c.d> --gateway <a.b.c.d> --mac <text> --link-group <0..16>");
            System.exit(2);
            return;
        }
        unit.start();
        Thread.currentThread().join();
    }

    /** Binds the main socket and the link-group socket, starts the threads and returns. */
    public void start() throws IOException
    {
        m_socket = new DatagramSocket(new InetSocketAddress(m_bind, PORT));
        m_running = true;
        synchronized (this)
        {
            System.out.printf("%s: model %s \"%s\", %d channels, MAC %s, netmask %s, gateway %s, link group %d%n",
                    m_label, m_model, m_name, m_nChannels, m_mac, m_netmask, m_gateway, m_linkGroup);
            UpdateLinkSocket();
        }
        StartThread(() -> ReceiveLoop(m_socket, false), "receive");
        m_pushThread = StartThread(this::PushLoop, "push");
    }

    /** Stops the threads and closes the sockets, which frees the address again. */
    public void close()
    {
        m_running = false;
        synchronized (this)
        {
            if (m_linkSocket != null)
                m_linkSocket.close();
            m_linkSocket = null;
            if (m_socket != null)
                m_socket.close();
        }
        if (m_pushThread != null)
            m_pushThread.interrupt();
    }

    /** While silent the unit answers nothing and pushes nothing, like a unit gone off the network. */
    public void setSilent(boolean silent)
    {
        m_silent = silent;
    }

    public List<String> received()
    {
        synchronized (m_received)
        {
            return new ArrayList<>(m_received);
        }
    }

    public String awaitCommand(String prefix, long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (m_received)
        {
            while (true)
            {
                for (String command : m_received)
                    if (command.startsWith(prefix))
                        return command;
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    return null;
                m_received.wait(left);
            }
        }
    }

    public void clearReceived()
    {
        synchronized (m_received)
        {
            m_received.clear();
        }
    }

    private Thread StartThread(Runnable body, String name)
    {
        Thread thread = new Thread(body, "unit " + m_label + " " + name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    // Receiving and replying

    private void ReceiveLoop(DatagramSocket socket, boolean link)
    {
        byte[] buffer = new byte[2048];
        while (m_running && !socket.isClosed())
        {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                socket.receive(packet);
                HandlePacket(packet, link ? "[link " + socket.getLocalAddress().getHostAddress() + "] " : "");
            }
            catch (IOException ex)
            {
                break; // the socket was closed
            }
            catch (RuntimeException ex)
            {
                System.out.printf("%s: failed on a packet: %s%n", m_label, ex);
            }
        }
    }

    private void HandlePacket(DatagramPacket packet, String via)
    {
        String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.ISO_8859_1).trim();
        if (text.isEmpty())
            return;
        synchronized (m_received)
        {
            m_received.add(text);
            m_received.notifyAll();
        }
        if (m_silent)
        {
            System.out.printf("%s <- %s%s : silent, no answer%n", m_label, via, text);
            return;
        }
        Reply reply;
        synchronized (this)
        {
            reply = Execute(text, packet.getSocketAddress());
        }
        // Replies always leave from the main socket, so they carry the unit's own address.
        Send(reply.data(), packet.getSocketAddress());
        System.out.printf("%s <- %s%s : %s%n", m_label, via, text, reply.what());
    }

    private void Send(byte[] data, SocketAddress to)
    {
        try
        {
            m_socket.send(new DatagramPacket(data, data.length, to));
        }
        catch (IOException ex)
        {
            if (m_running)
                System.out.printf("%s: cannot send to %s: %s%n", m_label, to, ex.getMessage());
        }
    }

    /** Sends a status reply to every subscriber every 200 ms. */
    private void PushLoop()
    {
        while (m_running)
        {
            try
            {
                Thread.sleep(PUSH_PERIOD);
            }
            catch (InterruptedException ex)
            {
                return;
            }
            List<SocketAddress> targets;
            byte[] status;
            synchronized (this)
            {
                if (m_silent || m_subscribers.isEmpty())
                    continue;
                targets = new ArrayList<>(m_subscribers);
                status = BuildGS();
            }
            for (SocketAddress target : targets)
                Send(status, target);
        }
    }

    // Commands

    /** Carries out one command and returns its reply. A bad command gets an Error reply. */
    private Reply Execute(String text, SocketAddress sender)
    {
        int n = 0;
        while (n < text.length() && n < 3 && Character.isLetter(text.charAt(n)))
            n++;
        String cmd = text.substring(0, n).toUpperCase(Locale.ROOT);
        // Either separator is taken, whatever the model's command set.
        String rest = text.substring(n);
        if (rest.startsWith(",") || rest.startsWith(" "))
            rest = rest.substring(1);
        String[] f = rest.isEmpty() ? new String[0] : rest.split(",", -1);
        try
        {
            return Command(cmd, rest, f, sender);
        }
        catch (IllegalArgumentException ex)
        {
            return Text(cmd, "Error", "error: " + ex.getMessage());
        }
    }

    private Reply Command(String cmd, String rest, String[] f, SocketAddress sender)
    {
        int c, g, v;
        boolean[] flags;
        switch (cmd)
        {
            case "SC":
                return Text(cmd, ScanFields(), "scan reply, model " + m_model);
            case "NA":
                if (!rest.isEmpty())
                    m_name = rest;
                return Text(cmd, m_name, "unit name " + (rest.isEmpty() ? "" : "set to ") + "\"" + m_name + "\"");
            case "GP":
                return new Reply(m_oldSet ? BuildOldGP() : BuildGP(), "configuration, " + m_nChannels + " channels");
            case "GS":
                return new Reply(BuildGS(), "status");
            case "GM":
                NeedMixer();
                return new Reply(BuildGM(), "mix matrix, " + m_nMixes + " outputs");
            case "VE":
                return Text(cmd, FIRMWARE + "," + HARDWARE, "version");
            case "MM":
                return Text(cmd, Bit(m_master), "master switch " + OnOff(m_master));
            case "HR":
                if (m_model.equals("E3") || m_model.equals("VN"))
                    return Text(cmd, "Not Applicable", "no headroom switch on this model");
                return Text(cmd, Bit(m_headroom), "headroom " + OnOff(m_headroom));
            case "LG":
                if (f.length > 0)
                {
                    m_linkGroup = Range(Int(f, 0), 0, 16, "link group");
                    UpdateLinkSocket();
                }
                return Text(cmd, "" + m_linkGroup, "link group " + m_linkGroup);
            case "CN":
                c = Channel(f, 0);
                if (f.length > 1)
                {
                    String name = rest.substring(rest.indexOf(',') + 1);
                    m_channelName[c] = name.length() > NAME_LEN ? name.substring(0, NAME_LEN) : name;
                }
                return Text(cmd, (c + 1) + "," + m_channelName[c], "channel " + (c + 1) + " name \"" + m_channelName[c] + "\"");
            case "SU":
                v = Int(f, 0);
                m_subscribers.remove(sender);
                if (v > 0)
                    m_subscribers.add(sender);
                return Text(cmd, "" + v, "status push to " + sender + (v > 0 ? " every " + PUSH_PERIOD + " ms" : " stopped"));
            case "PN":
                return Text(cmd, "", "ping");
            case "SS":
                return Text(cmd, "", "save settings");
            case "BP", "CO", "NE", "MR":
                c = Channel(f, 0);
                flags = cmd.equals("BP") ? m_bypass : cmd.equals("CO") ? m_override : cmd.equals("NE") ? m_nomEnable : m_musicRef;
                flags[c] = Int(f, 1) != 0;
                return Text(cmd, (c + 1) + "," + Bit(flags[c]), "channel " + (c + 1) + " " + FLAG_NAMES.get(cmd) + " " + OnOff(flags[c]));
            case "CM", "CP":
                c = Channel(f, 0);
                v = Range(Int(f, 1), 0, 2, "mode");
                (cmd.equals("CM") ? m_mode : m_preset)[c] = v;
                return Text(cmd, (c + 1) + "," + v, "channel " + (c + 1) + (cmd.equals("CM") ? " mode " : " preset ") + MODE_NAMES[v]);
            case "CW":
                c = Channel(f, 0);
                m_weight[c] = Clamp(Dbl(f, 1), -100, 15);
                return Text(cmd, (c + 1) + "," + Db(m_weight[c]), "channel " + (c + 1) + " weight " + Db(m_weight[c]) + " dB");
            case "GA":
                c = Channel(f, 0);
                m_group[c] = Range(Int(f, 1), 1, N_GROUPS, "group") - 1;
                return Text(cmd, (c + 1) + "," + (m_group[c] + 1), "channel " + (c + 1) + " in group " + (m_group[c] + 1));
            case "NL", "MT", "AD":
                g = Range(Int(f, 0), 1, N_GROUPS, "group") - 1;
                double d = cmd.equals("NL") ? Clamp(Dbl(f, 1), 1, 32) : cmd.equals("MT") ? Clamp(Dbl(f, 1), -100, 15) : Clamp(Dbl(f, 1), -60, 0);
                (cmd.equals("NL") ? m_nomLimit : cmd.equals("MT") ? m_musicThreshold : m_depth)[g] = d;
                return Text(cmd, (g + 1) + "," + Db(d), "group " + (g + 1) + " " + GROUP_NAMES.get(cmd) + " " + Db(d));
            case "SO":
                m_systemOverride = Mask(Int(f, 0));
                return Text(cmd, "" + m_systemOverride, "system override mask " + m_systemOverride);
            case "SM":
                m_systemMute = Mask(Int(f, 0));
                return Text(cmd, "" + m_systemMute, "system mute mask " + m_systemMute);
            case "SP":
                m_systemPreset = Mask(Int(f, 0));
                // Each channel of a group whose bit is set takes its preset mode.
                for (c = 0; c < m_nChannels; c++)
                    m_mode[c] = SystemBit(m_systemPreset, c) ? m_preset[c] : m_mode[c];
                return Text(cmd, "" + m_systemPreset, "system preset mask " + m_systemPreset);
            case "CS":
                NeedModel("E3");
                m_clockSource = Range(Int(f, 0), 0, 10, "clock source");
                return Text(cmd, "" + m_clockSource, "clock source " + m_clockSource);
            case "AA":
                m_adatAudio = Int(f, 0) != 0;
                UpdateChannelCount();
                return Text(cmd, Bit(m_adatAudio), "ADAT audio flag " + Bit(m_adatAudio) + " (" + (IsDigital() ? "digital" : "analog") + "), " + m_nChannels + " channels");
            case "AM":
                NeedModel("E1A", "E2", "E3");
                m_adat16 = Range(Int(f, 0), 1, 2, "ADAT mode") == 2;
                UpdateChannelCount();
                return Text(cmd, m_adat16 ? "2" : "1", "ADAT " + (m_adat16 ? 16 : 8) + "-channel mode, " + m_nChannels + " channels");
            case "EA":
                NeedModel("E3");
                m_aes14 = Range(Int(f, 0), 0, 1, "AES mode") == 1;
                UpdateChannelCount();
                return Text(cmd, Bit(m_aes14), "AES-14 mode " + OnOff(m_aes14) + ", " + m_nChannels + " channels");
            case "FP":
                Reset();
                UpdateLinkSocket();
                return Text(cmd, "", "factory preset, every setting back to its default");
            case "RM":
                NeedMixer();
                ResetMixer();
                return Text(cmd, "", "mixer reset");
            case "MXM", "MXP":
                NeedMixer();
                c = Output(f, 0);
                flags = cmd.equals("MXM") ? m_mixMute : m_mixPolarity;
                flags[c] = Int(f, 1) != 0;
                String what = cmd.equals("MXM") ? " mute " + OnOff(flags[c]) : " polarity " + (flags[c] ? "inverted" : "normal");
                return Text(cmd, (c + 1) + "," + Bit(flags[c]), "mix output " + (c + 1) + what);
            case "MXV":
                NeedMixer();
                c = Output(f, 0);
                m_mixVolume[c] = Clamp(Dbl(f, 1), -100, 15);
                return Text(cmd, (c + 1) + "," + Db(m_mixVolume[c]), "mix output " + (c + 1) + " volume " + Db(m_mixVolume[c]) + " dB");
            case "OM":
                NeedMixer();
                c = Range(Int(f, 0), 1, N_INPUTS, "input") - 1;
                g = Output(f, 1);
                m_crossPoint[g][c] = Clamp(Dbl(f, 2), -100, 15);
                return Text(cmd, (c + 1) + "," + (g + 1) + "," + Db(m_crossPoint[g][c]), "input " + (c + 1) + " to mix output " + (g + 1) + " at " + Db(m_crossPoint[g][c]) + " dB");
            default:
                throw new IllegalArgumentException("unknown command");
        }
    }

    /**
     * Text reply in the model's form. Three-letter replies get a '*' in front, the only form in
     * which UDPComm.ProcessPacket finds their data after the third letter.
     */
    private Reply Text(String cmd, String data, String what)
    {
        String text = (cmd.length() == 3 ? "*" : "") + cmd + (data.isEmpty() ? "" : m_sep + data) + "\r\n";
        return new Reply(text.getBytes(StandardCharsets.ISO_8859_1), what);
    }

    private static String Field(String[] f, int i)
    {
        if (i >= f.length || f[i].isBlank() || f[i].trim().equalsIgnoreCase("NaN"))
            throw new IllegalArgumentException("missing or bad field " + (i + 1));
        return f[i].trim();
    }

    private static int Int(String[] f, int i)
    {
        return Integer.parseInt(Field(f, i));
    }

    private static double Dbl(String[] f, int i)
    {
        return Double.parseDouble(Field(f, i));
    }

    private static int Range(int value, int low, int high, String what)
    {
        if (value < low || value > high)
            throw new IllegalArgumentException(what + " " + value + " out of range " + low + ".." + high);
        return value;
    }

    /** A 1-based channel field, checked against the current channel count; returned 0-based. */
    private int Channel(String[] f, int i)
    {
        return Range(Int(f, i), 1, m_nChannels, "channel") - 1;
    }

    private int Output(String[] f, int i)
    {
        return Range(Int(f, i), 1, m_nMixes, "mix output") - 1;
    }

    private void NeedMixer()
    {
        if (m_nMixes == 0)
            throw new IllegalArgumentException("no mixer on model " + m_model);
    }

    private void NeedModel(String... models)
    {
        if (!List.of(models).contains(m_model))
            throw new IllegalArgumentException("not on model " + m_model);
    }

    private static double Clamp(double value, double low, double high)
    {
        return Math.max(low, Math.min(high, value));
    }

    private static String Db(double value)
    {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String Bit(boolean value)
    {
        return value ? "1" : "0";
    }

    private static String OnOff(boolean value)
    {
        return value ? "on" : "off";
    }

    // State

    /**
     * The new-format models have group-specific masters, one mask bit per group. The old ones
     * keep only bit 0, one state for all channels.
     */
    private int Mask(int mask)
    {
        return mask & (m_oldSet ? 0x01 : 0x07);
    }

    private boolean SystemBit(int mask, int channel)
    {
        return (Mask(mask) & (m_oldSet ? 1 : 1 << m_group[channel])) != 0;
    }

    /** SmallMaster shows the program's adatAudio flag as analog audio when true, so digital is its opposite. */
    private boolean IsDigital()
    {
        return !m_adatAudio;
    }

    /** Sets every setting to what the unit starts with. */
    private void Reset()
    {
        m_name = m_startName;
        m_nChannels = m_oldSet ? 8 : m_startChannels;
        m_master = true;
        m_headroom = m_model.equals("MY") && m_startChannels == 16;
        m_adatAudio = !(m_model.equals("E3") && m_startChannels == 16);
        m_adat16 = (m_model.equals("E1A") || m_model.equals("E3")) && m_startChannels == 16;
        m_aes14 = m_model.equals("E3") && m_startChannels == 14;
        UpdateChannelCount();
        m_clockSource = 0;
        m_linkGroup = m_startLinkGroup;
        m_systemMute = 0;
        m_systemOverride = 0;
        m_systemPreset = 0;
        Arrays.fill(m_mode, 1); // automix
        Arrays.fill(m_preset, 1);
        Arrays.fill(m_group, 0);
        Arrays.fill(m_bypass, false);
        Arrays.fill(m_override, false);
        Arrays.fill(m_nomEnable, true);
        Arrays.fill(m_musicRef, false);
        Arrays.fill(m_weight, 0.0);
        for (int c = 0; c < N_INPUTS; c++)
            m_channelName[c] = "Channel " + (c + 1);
        Arrays.fill(m_nomLimit, 10.0);
        Arrays.fill(m_musicThreshold, -40.0);
        Arrays.fill(m_depth, -20.0);
        ResetMixer();
    }

    /** Input k to mix output k at 0 dB, every other cross point at -100 dB. */
    private void ResetMixer()
    {
        for (int o = 0; o < m_nMixes; o++)
        {
            for (int i = 0; i < N_INPUTS; i++)
                m_crossPoint[o][i] = (i == o) ? 0.0 : -100.0;
            m_mixVolume[o] = 0.0;
            m_mixMute[o] = false;
            m_mixPolarity[o] = false;
        }
    }

    /** E3, E1A and MY take their channel count from their audio flags; the others keep theirs. */
    private void UpdateChannelCount()
    {
        if (m_model.equals("E3"))
            m_nChannels = IsDigital() ? (m_adat16 ? 16 : 8) : (m_aes14 ? 14 : 8);
        else if (m_model.equals("E1A"))
            m_nChannels = m_adat16 ? 16 : 8;
        else if (m_model.equals("MY"))
            m_nChannels = (m_adatAudio && m_headroom) ? 16 : 8;
    }

    // Link group

    /**
     * Makes the unit receive what the program sends to its link-group address: it joins the group
     * when that address is multicast, or binds a second socket on it otherwise. Called whenever
     * the link group may have changed.
     */
    private void UpdateLinkSocket()
    {
        if (m_socket == null || m_socket.isClosed())
            return;
        if (m_joinedGroup != null)
        {
            try
            {
                m_socket.leaveGroup(m_joinedGroup, m_joinedInterface);
            }
            catch (IOException ex)
            {
                // nothing to undo
            }
            m_joinedGroup = null;
        }
        if (m_linkSocket != null)
            m_linkSocket.close();
        m_linkSocket = null;
        if (m_linkGroup == 0)
            return;
        String address = System.getProperty("seltevio.linkGroupNetwork", "237.1.4.") + m_linkGroup;
        try
        {
            InetAddress link = InetAddress.getByName(address);
            if (link.isMulticastAddress())
            {
                // Only ever on the unit's own interface; a loopback or wildcard bind uses loopback.
                boolean local = m_bind.isAnyLocalAddress() || m_bind.isLoopbackAddress();
                NetworkInterface nif = NetworkInterface.getByInetAddress(local ? InetAddress.getLoopbackAddress() : m_bind);
                if (nif == null)
                    throw new IOException("no network interface has address " + m_label);
                InetSocketAddress group = new InetSocketAddress(link, 0);
                if (m_bind.isAnyLocalAddress())
                {
                    // The main socket takes every datagram to the port, so it joins the group itself.
                    m_socket.joinGroup(group, nif);
                    m_joinedGroup = group;
                    m_joinedInterface = nif;
                }
                else
                {
                    m_linkSocket = new MulticastSocket((SocketAddress) null);
                    m_linkSocket.setReuseAddress(true);
                    m_linkSocket.bind(new InetSocketAddress(link, PORT));
                    m_linkSocket.joinGroup(group, nif);
                }
                System.out.printf("%s: joined link group %s on %s%n", m_label, address, nif.getName());
            }
            else if (!link.equals(m_bind) && !m_bind.isAnyLocalAddress())
            {
                m_linkSocket = new DatagramSocket((SocketAddress) null);
                m_linkSocket.setReuseAddress(true);
                m_linkSocket.bind(new InetSocketAddress(link, PORT));
                System.out.printf("%s: listening for link group %d on %s:%d%n", m_label, m_linkGroup, address, PORT);
            }
        }
        catch (IOException ex)
        {
            System.out.printf("%s: cannot receive link group %d on %s: %s%n", m_label, m_linkGroup, address, ex.getMessage());
            if (m_linkSocket != null)
                m_linkSocket.close();
            m_linkSocket = null;
        }
        if (m_linkSocket != null)
        {
            DatagramSocket socket = m_linkSocket;
            StartThread(() -> ReceiveLoop(socket, true), "link");
        }
    }

    // Replies

    /** Scan reply fields: the short form for ids 1 and 4, the long form for the others. */
    private String ScanFields()
    {
        if (m_oldSet)
            return String.join(",", "" + m_modelId, m_name, m_label, FIRMWARE, m_mac, "0", m_netmask, m_gateway);
        return String.join(",", "" + m_modelId, m_name, m_label, FIRMWARE, HARDWARE, "" + m_linkGroup,
                m_mac, m_model, m_netmask, m_gateway, "0", "" + m_nChannels);
    }

    /** New-format configuration, at the offsets UDPComm.ProcessPacket reads. */
    private byte[] BuildGP()
    {
        // After the flags at 154: E3 has 4 model bytes, E1A and E2 2, VN 1; MY gets one pad byte,
        // as the program wants at least 156 bytes.
        int extra = m_model.equals("E3") ? 4 : (m_model.equals("E1A") || m_model.equals("E2")) ? 2 : 1;
        byte[] b = Header("GP", 155 + extra);
        for (int c = 0; c < N_INPUTS; c++)
        {
            b[4 + c] = (byte) m_mode[c];
            PutFloat(b, 52 + 4 * c, m_weight[c], false);
        }
        Put16(b, 26, BitMask(m_bypass));
        Put16(b, 28, BitMask(m_nomEnable));
        Put16(b, 30, BitMask(m_musicRef));
        Put16(b, 34, BitMask(m_override));
        Put32(b, 36, TwoBitMask(m_group));
        Put32(b, 40, TwoBitMask(m_preset));
        // The safety threshold at 44 and the hold threshold at 48 stay 0.0.
        for (int g = 0; g < N_GROUPS; g++)
        {
            PutFloat(b, 116 + 4 * g, m_musicThreshold[g], false);
            PutFloat(b, 128 + 4 * g, m_depth[g], false);
            PutFloat(b, 140 + 4 * g, m_nomLimit[g], false);
        }
        // Master, ADAT audio, headroom and card mode are active-low; card mode is reported off.
        int flags = 0x08 | 0x80; // card mode off, group-specific masters
        flags |= m_master ? 0 : 0x01;
        flags |= m_adatAudio ? 0 : 0x02;
        flags |= m_headroom ? 0 : 0x04;
        b[154] = (byte) flags;
        if (!m_model.equals("MY"))
            b[155] = (byte) m_nChannels;
        if (m_model.equals("E1A") || m_model.equals("E2"))
            b[156] = (byte) (m_adat16 ? 1 : 0);
        if (m_model.equals("E3"))
        {
            b[156] = (byte) m_clockSource;
            b[157] = (byte) (m_adat16 ? 1 : 0);
            b[158] = (byte) (m_aes14 ? 1 : 0);
        }
        return b;
    }

    /** Old-format configuration for exactly 8 channels, big-endian, data from byte 3. */
    private byte[] BuildOldGP()
    {
        byte[] b = Header("GP", 248);
        b[3] = (byte) ((m_master ? 0x01 : 0) | (m_headroom ? 0x02 : 0) | (m_systemMute != 0 ? 0x04 : 0)
                | (m_systemOverride != 0 ? 0x08 : 0) | (m_systemPreset != 0 ? 0x10 : 0));
        PutName(b, 12, m_name); // the 16-byte field the program skips
        for (int c = 0; c < 8; c++)
        {
            b[4 + c] = (byte) m_mode[c];
            PutName(b, 28 + NAME_LEN * c, m_channelName[c]);
            PutFloat(b, 179 + 4 * c, m_weight[c], true);
        }
        b[156] = (byte) (m_adatAudio ? 0 : 1); // inverted: 0 means the ADAT audio flag is set
        // 157 last hold stays 0, 161 is unused
        b[158] = (byte) BitMask(m_bypass);
        b[159] = (byte) BitMask(m_nomEnable);
        b[160] = (byte) BitMask(m_musicRef);
        b[162] = (byte) BitMask(m_override);
        b[163] = (byte) (TwoBitMask(m_group) >> 8);
        b[164] = (byte) TwoBitMask(m_group);
        b[165] = (byte) (TwoBitMask(m_preset) >> 8);
        b[166] = (byte) TwoBitMask(m_preset);
        // 167..170 are skipped; the safety threshold at 171 and the hold threshold at 175 stay 0.0.
        for (int g = 0; g < N_GROUPS; g++)
        {
            PutFloat(b, 211 + 4 * g, m_musicThreshold[g], true);
            PutFloat(b, 223 + 4 * g, m_depth[g], true);
            PutFloat(b, 235 + 4 * g, m_nomLimit[g], true);
        }
        return b;
    }

    /**
     * Mix matrix: after a 4-byte header, one 48-byte row per mix output with 16 cross points, the
     * output volume (signed 16-bit little-endian, hundredths of a dB), mute and polarity.
     */
    private byte[] BuildGM()
    {
        byte[] b = Header("GM", 4 + m_nMixes * MIX_ROW_LEN);
        for (int o = 0; o < m_nMixes; o++)
        {
            int row = 4 + o * MIX_ROW_LEN;
            for (int i = 0; i < N_INPUTS; i++)
                Put16(b, row + 2 * i, (int) Math.round(m_crossPoint[o][i] * 100));
            Put16(b, row + 32, (int) Math.round(m_mixVolume[o] * 100));
            b[row + 34] = (byte) (m_mixMute[o] ? 1 : 0);
            b[row + 35] = (byte) (m_mixPolarity[o] ? 1 : 0);
        }
        return b;
    }

    /** Status from the synthetic signals and the unit's state. */
    private byte[] BuildGS()
    {
        long now = System.currentTimeMillis();
        double[] in = new double[N_INPUTS];
        double[] gain = new double[N_INPUTS];
        double[] out = new double[N_INPUTS];
        double[] power = new double[N_GROUPS];
        double[] nom = new double[N_GROUPS];
        int presence = 0, clip = 0;

        for (int c = 0; c < N_INPUTS; c++)
        {
            in[c] = c < m_nChannels ? Signal(c, now) : SILENCE;
            gain[c] = SILENCE;
            out[c] = SILENCE;
            if (Automix(c))
                power[m_group[c]] += Math.pow(10, (in[c] + m_weight[c]) / 10);
        }
        for (int c = 0; c < m_nChannels; c++)
        {
            if (m_bypass[c])
                out[c] = in[c];
            else if (Automix(c))
            {
                // Gain sharing: each channel gets its part of its group's weighted power, but no
                // less than the group's automix depth.
                double part = Math.pow(10, (in[c] + m_weight[c]) / 10) / power[m_group[c]];
                gain[c] = Math.max(10 * Math.log10(part), m_depth[m_group[c]]);
                out[c] = in[c] + gain[c];
            }
            else if (m_mode[c] != 2 && !SystemBit(m_systemMute, c))
            {
                gain[c] = 0.0; // manual or override: full gain
                out[c] = in[c];
            }
            if (m_nomEnable[c] && gain[c] > SILENCE)
                nom[m_group[c]] += Math.pow(10, gain[c] / 10);
            presence |= in[c] > -50 ? 1 << c : 0;
            clip |= in[c] >= 0 ? 1 << c : 0;
        }
        // Group gain limit: 10 log10 of the number of open microphones, capped at the NOM limit.
        byte[] limit = new byte[N_GROUPS];
        for (int g = 0; g < N_GROUPS; g++)
            limit[g] = (byte) Math.round(20 * Math.log10(Clamp(nom[g], 1, m_nomLimit[g])));
        m_blink = m_systemMute == 0 ? 0 : m_blink == 1 ? 2 : 1;

        if (m_oldSet)
        {
            byte[] b = Header("GS", 16);
            b[3] = (byte) presence;
            b[4] = (byte) clip;
            for (int c = 0; c < 8; c++)
                b[5 + c] = GainByte(gain[c]);
            System.arraycopy(limit, 0, b, 13, N_GROUPS);
            return b;
        }
        boolean e3 = m_model.equals("E3");
        byte[] b = Header("GS", e3 ? 78 : 64);
        Put16(b, 4, presence);
        Put16(b, 6, clip);
        for (int c = 0; c < N_INPUTS; c++)
        {
            b[9 + c] = GainByte(gain[c]);
            b[31 + c] = PeakByte(in[c]);
            b[47 + c] = PeakByte(out[c]);
        }
        System.arraycopy(limit, 0, b, 25, N_GROUPS);
        b[28] = (byte) m_systemMute;
        b[29] = (byte) m_systemOverride;
        b[30] = (byte) m_systemPreset;
        b[63] = (byte) m_blink;
        if (e3)
        {
            // 64 is skipped; music-reference peaks at 65, signal-reference peaks at 68.
            for (int g = 0; g < N_GROUPS; g++)
            {
                long period = 5000 + 1000L * g;
                b[65 + g] = PeakByte(-45 + 35 * Math.sin(2 * Math.PI * (now % period) / period));
                double sum = 0;
                for (int c = 0; c < m_nChannels; c++)
                    sum += m_group[c] == g ? Math.pow(10, in[c] / 10) : 0;
                b[68 + g] = PeakByte(10 * Math.log10(sum + 1e-30));
            }
            // Mix output peaks at 71: the channel outputs through the matrix and output volume.
            for (int o = 0; o < m_nMixes; o++)
            {
                double sum = 0;
                for (int c = 0; c < m_nChannels; c++)
                    sum += Math.pow(10, (out[c] + m_crossPoint[o][c]) / 10);
                b[71 + o] = m_mixMute[o] ? (byte) OFF : PeakByte(10 * Math.log10(sum + 1e-30) + m_mixVolume[o]);
            }
            // Clock at 77: always locked; automatic reports ADAT for digital audio, else internal.
            b[77] = (byte) (0x80 | (m_clockSource != 0 ? m_clockSource : IsDigital() ? 2 : 1));
        }
        return b;
    }

    private boolean Automix(int c)
    {
        return c < m_nChannels && !m_bypass[c] && m_mode[c] == 1 && !m_override[c] && !SystemBit(m_systemMute, c);
    }

    /**
     * Level in dB of full scale: a slow raised-cosine wave, each channel with its own period.
     * Channel 1 overshoots to +10 dB, so it clips (held at 0 dB) for about a quarter of its 2 s
     * cycle; the others peak between -6 and -15 dB.
     */
    private static double Signal(int c, long now)
    {
        long period = 2000 + 450L * c;
        double phase = (double) ((now + 137L * c) % period) / period;
        double s = 0.5 - 0.5 * Math.cos(2 * Math.PI * phase);
        double top = c == 0 ? 10.0 : -6.0 - 3.0 * (c % 4);
        return Math.min(0.0, -70.0 + s * (70.0 + top));
    }

    /** Attenuation in 0.5 dB steps: 0 full gain, 0xFF off. */
    private static byte GainByte(double db)
    {
        return db <= SILENCE ? (byte) OFF : (byte) Math.min(254, Math.round(-db * 2));
    }

    /** Peak in 0.5 dB steps below full scale, 0..120, 0xFF for nothing. */
    private static byte PeakByte(double db)
    {
        return db < -60 ? (byte) OFF : (byte) Math.max(0, Math.round(-db * 2));
    }

    /** The command letters and the separator; in the new format a 0 byte follows, data from byte 4. */
    private byte[] Header(String cmd, int length)
    {
        byte[] b = new byte[length];
        b[0] = (byte) cmd.charAt(0);
        b[1] = (byte) cmd.charAt(1);
        b[2] = (byte) m_sep.charAt(0);
        return b;
    }

    private static int BitMask(boolean[] flags)
    {
        int mask = 0;
        for (int c = 0; c < N_INPUTS; c++)
            mask |= flags[c] ? 1 << c : 0;
        return mask;
    }

    private static int TwoBitMask(int[] values)
    {
        int mask = 0;
        for (int c = 0; c < N_INPUTS; c++)
            mask |= (values[c] & 0x03) << (2 * c);
        return mask;
    }

    private static void Put16(byte[] b, int offset, int value)
    {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }

    private static void Put32(byte[] b, int offset, int value)
    {
        Put16(b, offset, value);
        Put16(b, offset + 2, value >> 16);
    }

    private static void PutFloat(byte[] b, int offset, double value, boolean bigEndian)
    {
        int bits = Float.floatToIntBits((float) value);
        for (int i = 0; i < 4; i++)
            b[offset + (bigEndian ? 3 - i : i)] = (byte) (bits >> (8 * i));
    }

    private static void PutName(byte[] b, int offset, String name)
    {
        byte[] text = name.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(text, 0, b, offset, Math.min(NAME_LEN, text.length));
    }
}
