/*
 * Draws one discovered unit as a small tile: a name label under one or two banks of eight thin
 * vertical bars, each bar with a dot above for bypass and a dot below for channel mode. setUDPComm
 * attaches six listeners to a UDPComm, and these turn its autoMixGain, bypass, channelMode,
 * nChannels, unitName and blinkMute events into bar values, dot colours, label text and a new
 * layout. The arrays channels, bypasses and chModes are filled in the constructor and indexed by
 * the zero-based channel number each indexed event carries. Clicks on a bank go out as an indexed
 * showChannels event, while selectBank, setReachable and updateTipString let the caller mark
 * selection, reachability and network details. The blinkMute state held in lastBlinkMute gates
 * every mode-dot repaint, so no mode colour is painted before a blinkMute value of 0 arrives.
 */
package SelteVio;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class Detected extends javax.swing.JPanel {

    /**
     * Colour used on all four edges of selectedBorder, the bevel drawn around the highlighted
     * bank.
     */
    public static final java.awt.Color activeBorderColor = new java.awt.Color(204, 204, 0);

    /**
     * The comm whose events drive this tile; null until setUDPComm, and while null getUnitName,
     * getReachable and isADATCard fall back to local state.
     */
    private UDPComm m_udpComm;
    /**
     * Channel count in use. It bounds the blinkMute loops and decides in setNChannels which bars
     * are visible; it starts at UDPComm.N_CHANNELS_16, but no layout is applied until setNChannels
     * runs.
     */
    private int nChannels;
    /**
     * Index i holds the bar for channel i+1, so events index it directly with their channel
     * number; the constructor fills indexes 0 to 15.
     */
    private javax.swing.JProgressBar channels[] = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * Bypass dot above each bar, indexed like channels; the bypass listener paints it yellow when
     * bypassed and dark gray when cleared.
     */
    private javax.swing.JLabel bypasses[] = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * Mode dot under each bar, indexed like channels; only setMode and the blinkMute listener
     * change its colour.
     */
    private javax.swing.JLabel chModes[] = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * Range read back from channel1 after initComponents, 0 to 90, into which the gain listener
     * scales its values.
     */
    private int barMin, barMax;
    /**
     * Set only by setReachable; read by getReachable and shown in the tooltip.
     */
    private boolean isReachable;
    /**
     * Wall-clock milliseconds of the last setUDPComm or UpdateDetected call; stays 0 before
     * either.
     */
    private long lastDetected;
    /**
     * Network details are only stored here and shown by updateTipString; nothing in this class
     * checks their format.
     */
    private String targetIP;
    private String targetNetmask;
    private String targetGateway;
    private String targetMAC;
    private boolean useDHCP;
    /**
     * Last mode per channel from a channelMode event, or filled lazily when a bypass is cleared;
     * null means no mode is known yet, which the bypass and blinkMute code both test.
     */
    private UDPComm.ChMode channelMode[];
    /**
     * Bypass flag per channel as last reported by a bypass event; false until one arrives.
     */
    private boolean bypass[];
    /**
     * Holds the bar value, not the raw gain, last computed for each channel, so clearing a bypass
     * can put the bar back; 0 until the first gain event.
     */
    private int autoMixGain[];
    /**
     * normalBorder is the bevel initComponents gave ch1to8; selectedBorder copies its bevel type
     * but paints every edge in activeBorderColor.
     */
    private javax.swing.border.BevelBorder selectedBorder, normalBorder;
    /**
     * HTML tooltip last built by updateTipString.
     */
    private String tipString = "";
    private boolean manuallyAdded;
    /**
     * Last blinkMute state; -1 at start so setMode paints nothing and the first 0 triggers a full
     * repaint of the mode dots.
     */
    private int lastBlinkMute = -1;

    /**
     * Carries the showChannels events. Listeners added through the overrides below hear only what
     * this panel fires itself, since Swing's own bound-property changes go through Component's
     * separate support.
     */
    private java.beans.PropertyChangeSupport propertyChangeSupport = new java.beans.PropertyChangeSupport(this);

    /**
     * initComponents must run first: the border, the three component arrays and the bar range are
     * all read from the components it creates.
     */
    public Detected() {
        manuallyAdded = false;
        isReachable = false;
        initComponents();
        // The cast holds because initComponents gives ch1to8 a border from createBevelBorder,
        // which is a BevelBorder; giving that panel another border type would break it here.
        normalBorder = (javax.swing.border.BevelBorder) this.ch1to8.getBorder();
        selectedBorder = new javax.swing.border.BevelBorder(normalBorder.getBevelType(),
                activeBorderColor, activeBorderColor, activeBorderColor, activeBorderColor);
        // Only the stored count is set; the bank layout and visibility change when setUDPComm or
        // setNChannels runs.
        nChannels = UDPComm.N_CHANNELS_16;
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
        bypasses[0] = bypass1;
        bypasses[1] = bypass2;
        bypasses[2] = bypass3;
        bypasses[3] = bypass4;
        bypasses[4] = bypass5;
        bypasses[5] = bypass6;
        bypasses[6] = bypass7;
        bypasses[7] = bypass8;
        bypasses[8] = bypass9;
        bypasses[9] = bypass10;
        bypasses[10] = bypass11;
        bypasses[11] = bypass12;
        bypasses[12] = bypass13;
        bypasses[13] = bypass14;
        bypasses[14] = bypass15;
        bypasses[15] = bypass16;

        chModes[0] = chMode1;
        chModes[1] = chMode2;
        chModes[2] = chMode3;
        chModes[3] = chMode4;
        chModes[4] = chMode5;
        chModes[5] = chMode6;
        chModes[6] = chMode7;
        chModes[7] = chMode8;
        chModes[8] = chMode9;
        chModes[9] = chMode10;
        chModes[10] = chMode11;
        chModes[11] = chMode12;
        chModes[12] = chMode13;
        chModes[13] = chMode14;
        chModes[14] = chMode15;
        chModes[15] = chMode16;

        // Sized to the maximum of 16 regardless of nChannels, so a later count change never has to
        // reallocate them.
        channelMode = new UDPComm.ChMode[UDPComm.N_CHANNELS_16];
        bypass = new boolean[UDPComm.N_CHANNELS_16];
        autoMixGain = new int[UDPComm.N_CHANNELS_16];
        // channel1 has maximum 90 and the default minimum 0, so barMin is 0 and barMax is 90;
        // every bar is built with the same range.
        barMin = channel1.getMinimum();
        barMax = channel1.getMaximum();
    }

    /**
     * Builds the tile with absolute positioning at a fixed 154 by 142. Each bank is a 68 by 111
     * panel holding eight bars 1 pixel wide and 84 high at x = 5, 13, ..., 61 in steps of 8, a
     * 3-pixel bypass dot at y 8 and a mode dot at y 102, each dot placed at the bar's x minus 1 so
     * it sits centred over or under its bar.
     */
    private void initComponents() {

        unitName = new javax.swing.JLabel();
        ch1to8 = new javax.swing.JPanel();
        channel4 = new javax.swing.JProgressBar();
        channel1 = new javax.swing.JProgressBar();
        channel2 = new javax.swing.JProgressBar();
        channel3 = new javax.swing.JProgressBar();
        channel8 = new javax.swing.JProgressBar();
        bypass1 = new javax.swing.JLabel();
        channel5 = new javax.swing.JProgressBar();
        channel6 = new javax.swing.JProgressBar();
        channel7 = new javax.swing.JProgressBar();
        bypass2 = new javax.swing.JLabel();
        bypass3 = new javax.swing.JLabel();
        bypass4 = new javax.swing.JLabel();
        bypass5 = new javax.swing.JLabel();
        bypass6 = new javax.swing.JLabel();
        bypass7 = new javax.swing.JLabel();
        bypass8 = new javax.swing.JLabel();
        chMode1 = new javax.swing.JLabel();
        chMode2 = new javax.swing.JLabel();
        chMode3 = new javax.swing.JLabel();
        chMode4 = new javax.swing.JLabel();
        chMode5 = new javax.swing.JLabel();
        chMode6 = new javax.swing.JLabel();
        chMode7 = new javax.swing.JLabel();
        chMode8 = new javax.swing.JLabel();
        ch9to16 = new javax.swing.JPanel();
        channel12 = new javax.swing.JProgressBar();
        channel9 = new javax.swing.JProgressBar();
        channel10 = new javax.swing.JProgressBar();
        channel11 = new javax.swing.JProgressBar();
        channel16 = new javax.swing.JProgressBar();
        channel13 = new javax.swing.JProgressBar();
        channel14 = new javax.swing.JProgressBar();
        channel15 = new javax.swing.JProgressBar();
        bypass9 = new javax.swing.JLabel();
        bypass10 = new javax.swing.JLabel();
        bypass11 = new javax.swing.JLabel();
        bypass12 = new javax.swing.JLabel();
        bypass13 = new javax.swing.JLabel();
        bypass14 = new javax.swing.JLabel();
        bypass15 = new javax.swing.JLabel();
        bypass16 = new javax.swing.JLabel();
        chMode9 = new javax.swing.JLabel();
        chMode10 = new javax.swing.JLabel();
        chMode11 = new javax.swing.JLabel();
        chMode12 = new javax.swing.JLabel();
        chMode13 = new javax.swing.JLabel();
        chMode14 = new javax.swing.JLabel();
        chMode15 = new javax.swing.JLabel();
        chMode16 = new javax.swing.JLabel();

        // Null layout means every child keeps the bounds given below; setNChannels later moves the
        // name label and resizes the panel by hand.
        setBackground(java.awt.Color.darkGray);
        setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        setMaximumSize(new java.awt.Dimension(154, 142));
        setMinimumSize(new java.awt.Dimension(154, 142));
        setPreferredSize(new java.awt.Dimension(154, 142));
        setSize(new java.awt.Dimension(154, 142));
        setVerifyInputWhenFocusTarget(false);
        setLayout(null);

        // Font style 1 is bold; the name starts red, the same colour setReachable uses for an
        // unreachable unit.
        unitName.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        unitName.setForeground(new java.awt.Color(255, 0, 0));
        unitName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        unitName.setText("MyUnit");
        // A click on the name is handled as a click on the first bank.
        unitName.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        add(unitName);
        unitName.setBounds(6, 120, 142, 16);

        // First bank panel; a click on it or on any of its eight bars goes to ch1to8MouseClicked.
        ch1to8.setBackground(new java.awt.Color(25, 25, 25));
        ch1to8.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED, null, java.awt.Color.darkGray, null, java.awt.Color.black));
        ch1to8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.setLayout(null);

        channel4.setBackground(new java.awt.Color(85, 85, 85));
        channel4.setForeground(new java.awt.Color(51, 255, 0));
        channel4.setMaximum(90);
        // Orientation 1 is SwingConstants.VERTICAL, so the bar fills upward; maximum 90 sets the
        // top of the range that barMax reads back.
        channel4.setOrientation(1);
        channel4.setBorder(null);
        channel4.setBorderPainted(false);
        channel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.add(channel4);
        // Channel 4 is the fourth slot: x = 5 + 3 × 8 = 29.
        channel4.setBounds(29, 14, 1, 84);

        channel1.setBackground(new java.awt.Color(85, 85, 85));
        channel1.setForeground(new java.awt.Color(51, 255, 0));
        channel1.setMaximum(90);
        channel1.setOrientation(1);
        channel1.setBorder(null);
        channel1.setBorderPainted(false);
        channel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.add(channel1);
        channel1.setBounds(5, 14, 1, 84);

        channel2.setBackground(new java.awt.Color(85, 85, 85));
        channel2.setForeground(new java.awt.Color(51, 255, 0));
        channel2.setMaximum(90);
        channel2.setOrientation(1);
        channel2.setBorder(null);
        channel2.setBorderPainted(false);
        channel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.add(channel2);
        channel2.setBounds(13, 14, 1, 84);

        channel3.setBackground(new java.awt.Color(85, 85, 85));
        channel3.setForeground(new java.awt.Color(51, 255, 0));
        channel3.setMaximum(90);
        channel3.setOrientation(1);
        channel3.setBorder(null);
        channel3.setBorderPainted(false);
        channel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.add(channel3);
        channel3.setBounds(21, 14, 1, 84);

        channel8.setBackground(new java.awt.Color(85, 85, 85));
        channel8.setForeground(new java.awt.Color(51, 255, 0));
        channel8.setMaximum(90);
        channel8.setOrientation(1);
        channel8.setBorder(null);
        channel8.setBorderPainted(false);
        channel8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.add(channel8);
        channel8.setBounds(61, 14, 1, 84);

        // Bypass dots start black; opaque is required for a JLabel to paint its background colour
        // at all.
        bypass1.setBackground(new java.awt.Color(0, 0, 0));
        bypass1.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass1.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass1.setOpaque(true);
        ch1to8.add(bypass1);
        bypass1.setBounds(4, 8, 3, 3);

        channel5.setBackground(new java.awt.Color(85, 85, 85));
        channel5.setForeground(new java.awt.Color(51, 255, 0));
        channel5.setMaximum(90);
        channel5.setOrientation(1);
        channel5.setBorder(null);
        channel5.setBorderPainted(false);
        channel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.add(channel5);
        channel5.setBounds(37, 14, 1, 84);

        channel6.setBackground(new java.awt.Color(85, 85, 85));
        channel6.setForeground(new java.awt.Color(51, 255, 0));
        channel6.setMaximum(90);
        channel6.setOrientation(1);
        channel6.setBorder(null);
        channel6.setBorderPainted(false);
        channel6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.add(channel6);
        channel6.setBounds(45, 14, 1, 84);

        channel7.setBackground(new java.awt.Color(85, 85, 85));
        channel7.setForeground(new java.awt.Color(51, 255, 0));
        channel7.setMaximum(90);
        channel7.setOrientation(1);
        channel7.setBorder(null);
        channel7.setBorderPainted(false);
        channel7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch1to8MouseClicked(evt);
            }
        });
        ch1to8.add(channel7);
        channel7.setBounds(53, 14, 1, 84);

        bypass2.setBackground(new java.awt.Color(0, 0, 0));
        bypass2.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass2.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass2.setOpaque(true);
        ch1to8.add(bypass2);
        bypass2.setBounds(12, 8, 3, 3);

        bypass3.setBackground(new java.awt.Color(0, 0, 0));
        bypass3.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass3.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass3.setOpaque(true);
        ch1to8.add(bypass3);
        bypass3.setBounds(20, 8, 3, 3);

        bypass4.setBackground(new java.awt.Color(0, 0, 0));
        bypass4.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass4.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass4.setOpaque(true);
        ch1to8.add(bypass4);
        bypass4.setBounds(28, 8, 3, 3);

        bypass5.setBackground(new java.awt.Color(0, 0, 0));
        bypass5.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass5.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass5.setOpaque(true);
        ch1to8.add(bypass5);
        bypass5.setBounds(36, 8, 3, 3);

        bypass6.setBackground(new java.awt.Color(0, 0, 0));
        bypass6.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass6.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass6.setOpaque(true);
        ch1to8.add(bypass6);
        bypass6.setBounds(44, 8, 3, 3);

        bypass7.setBackground(new java.awt.Color(0, 0, 0));
        bypass7.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass7.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass7.setOpaque(true);
        ch1to8.add(bypass7);
        bypass7.setBounds(52, 8, 3, 3);

        bypass8.setBackground(new java.awt.Color(0, 0, 0));
        bypass8.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass8.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass8.setOpaque(true);
        ch1to8.add(bypass8);
        bypass8.setBounds(60, 8, 3, 3);

        // Mode dots start green and stay so until blinkMute reaches 0, because setMode paints
        // nothing before then.
        chMode1.setBackground(new java.awt.Color(0, 255, 0));
        chMode1.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode1.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode1.setOpaque(true);
        ch1to8.add(chMode1);
        chMode1.setBounds(4, 102, 3, 3);

        chMode2.setBackground(new java.awt.Color(0, 255, 0));
        chMode2.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode2.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode2.setOpaque(true);
        ch1to8.add(chMode2);
        chMode2.setBounds(12, 102, 3, 3);

        chMode3.setBackground(new java.awt.Color(0, 255, 0));
        chMode3.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode3.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode3.setOpaque(true);
        ch1to8.add(chMode3);
        chMode3.setBounds(20, 102, 3, 3);

        chMode4.setBackground(new java.awt.Color(0, 255, 0));
        chMode4.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode4.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode4.setOpaque(true);
        ch1to8.add(chMode4);
        chMode4.setBounds(28, 102, 3, 3);

        chMode5.setBackground(new java.awt.Color(0, 255, 0));
        chMode5.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode5.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode5.setOpaque(true);
        ch1to8.add(chMode5);
        chMode5.setBounds(36, 102, 3, 3);

        chMode6.setBackground(new java.awt.Color(0, 255, 0));
        chMode6.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode6.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode6.setOpaque(true);
        ch1to8.add(chMode6);
        chMode6.setBounds(44, 102, 3, 3);

        chMode7.setBackground(new java.awt.Color(0, 255, 0));
        chMode7.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode7.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode7.setOpaque(true);
        ch1to8.add(chMode7);
        chMode7.setBounds(52, 102, 3, 3);

        chMode8.setBackground(new java.awt.Color(0, 255, 0));
        chMode8.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode8.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode8.setOpaque(true);
        ch1to8.add(chMode8);
        chMode8.setBounds(60, 102, 3, 3);

        // Bank 1 sits at x 6, so its right edge is at 74, the figure setNChannels uses for the
        // eight-channel width.
        add(ch1to8);
        ch1to8.setBounds(6, 6, 68, 111);

        // Second bank panel; it and its bars route clicks to ch9to16MouseClicked.
        ch9to16.setBackground(new java.awt.Color(25, 25, 25));
        ch9to16.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED, null, java.awt.Color.darkGray, null, java.awt.Color.black));
        ch9to16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.setLayout(null);

        channel12.setBackground(new java.awt.Color(85, 85, 85));
        channel12.setForeground(new java.awt.Color(51, 255, 0));
        channel12.setMaximum(90);
        channel12.setOrientation(1);
        channel12.setBorder(null);
        channel12.setBorderPainted(false);
        channel12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.add(channel12);
        channel12.setBounds(29, 14, 1, 84);

        channel9.setBackground(new java.awt.Color(85, 85, 85));
        channel9.setForeground(new java.awt.Color(51, 255, 0));
        channel9.setMaximum(90);
        channel9.setOrientation(1);
        channel9.setBorder(null);
        channel9.setBorderPainted(false);
        channel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.add(channel9);
        channel9.setBounds(5, 14, 1, 84);

        channel10.setBackground(new java.awt.Color(85, 85, 85));
        channel10.setForeground(new java.awt.Color(51, 255, 0));
        channel10.setMaximum(90);
        channel10.setOrientation(1);
        channel10.setBorder(null);
        channel10.setBorderPainted(false);
        channel10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.add(channel10);
        channel10.setBounds(13, 14, 1, 84);

        channel11.setBackground(new java.awt.Color(85, 85, 85));
        channel11.setForeground(new java.awt.Color(51, 255, 0));
        channel11.setMaximum(90);
        channel11.setOrientation(1);
        channel11.setBorder(null);
        channel11.setBorderPainted(false);
        channel11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.add(channel11);
        channel11.setBounds(21, 14, 1, 84);

        channel16.setBackground(new java.awt.Color(85, 85, 85));
        channel16.setForeground(new java.awt.Color(51, 255, 0));
        channel16.setMaximum(90);
        channel16.setOrientation(1);
        // Only channel 16 starts at 50, the others at 0; the first gain or bypass event for that
        // channel overwrites it.
        channel16.setValue(50);
        channel16.setBorder(null);
        channel16.setBorderPainted(false);
        channel16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.add(channel16);
        channel16.setBounds(61, 14, 1, 84);

        channel13.setBackground(new java.awt.Color(85, 85, 85));
        channel13.setForeground(new java.awt.Color(51, 255, 0));
        channel13.setMaximum(90);
        channel13.setOrientation(1);
        channel13.setBorder(null);
        channel13.setBorderPainted(false);
        channel13.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.add(channel13);
        channel13.setBounds(37, 14, 1, 84);

        channel14.setBackground(new java.awt.Color(85, 85, 85));
        channel14.setForeground(new java.awt.Color(51, 255, 0));
        channel14.setMaximum(90);
        channel14.setOrientation(1);
        channel14.setBorder(null);
        channel14.setBorderPainted(false);
        channel14.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.add(channel14);
        channel14.setBounds(45, 14, 1, 84);

        channel15.setBackground(new java.awt.Color(85, 85, 85));
        channel15.setForeground(new java.awt.Color(51, 255, 0));
        channel15.setMaximum(90);
        channel15.setOrientation(1);
        channel15.setBorder(null);
        channel15.setBorderPainted(false);
        channel15.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ch9to16MouseClicked(evt);
            }
        });
        ch9to16.add(channel15);
        channel15.setBounds(53, 14, 1, 84);

        bypass9.setBackground(new java.awt.Color(0, 0, 0));
        bypass9.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass9.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass9.setOpaque(true);
        ch9to16.add(bypass9);
        bypass9.setBounds(4, 8, 3, 3);

        bypass10.setBackground(new java.awt.Color(0, 0, 0));
        bypass10.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass10.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass10.setOpaque(true);
        ch9to16.add(bypass10);
        bypass10.setBounds(12, 8, 3, 3);

        bypass11.setBackground(new java.awt.Color(0, 0, 0));
        bypass11.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass11.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass11.setOpaque(true);
        ch9to16.add(bypass11);
        bypass11.setBounds(20, 8, 3, 3);

        bypass12.setBackground(new java.awt.Color(0, 0, 0));
        bypass12.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass12.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass12.setOpaque(true);
        ch9to16.add(bypass12);
        bypass12.setBounds(28, 8, 3, 3);

        bypass13.setBackground(new java.awt.Color(0, 0, 0));
        bypass13.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass13.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass13.setOpaque(true);
        ch9to16.add(bypass13);
        bypass13.setBounds(36, 8, 3, 3);

        bypass14.setBackground(new java.awt.Color(0, 0, 0));
        bypass14.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass14.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass14.setOpaque(true);
        ch9to16.add(bypass14);
        bypass14.setBounds(44, 8, 3, 3);

        bypass15.setBackground(new java.awt.Color(0, 0, 0));
        bypass15.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass15.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass15.setOpaque(true);
        ch9to16.add(bypass15);
        bypass15.setBounds(52, 8, 3, 3);

        bypass16.setBackground(new java.awt.Color(0, 0, 0));
        bypass16.setMaximumSize(new java.awt.Dimension(4, 4));
        bypass16.setMinimumSize(new java.awt.Dimension(4, 4));
        bypass16.setOpaque(true);
        ch9to16.add(bypass16);
        bypass16.setBounds(60, 8, 3, 3);

        chMode9.setBackground(new java.awt.Color(0, 255, 0));
        chMode9.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode9.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode9.setOpaque(true);
        ch9to16.add(chMode9);
        chMode9.setBounds(4, 102, 3, 3);

        chMode10.setBackground(new java.awt.Color(0, 255, 0));
        chMode10.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode10.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode10.setOpaque(true);
        ch9to16.add(chMode10);
        chMode10.setBounds(12, 102, 3, 3);

        chMode11.setBackground(new java.awt.Color(0, 255, 0));
        chMode11.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode11.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode11.setOpaque(true);
        ch9to16.add(chMode11);
        chMode11.setBounds(20, 102, 3, 3);

        chMode12.setBackground(new java.awt.Color(0, 255, 0));
        chMode12.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode12.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode12.setOpaque(true);
        ch9to16.add(chMode12);
        chMode12.setBounds(28, 102, 3, 3);

        chMode13.setBackground(new java.awt.Color(0, 255, 0));
        chMode13.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode13.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode13.setOpaque(true);
        ch9to16.add(chMode13);
        chMode13.setBounds(36, 102, 3, 3);

        chMode14.setBackground(new java.awt.Color(0, 255, 0));
        chMode14.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode14.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode14.setOpaque(true);
        ch9to16.add(chMode14);
        chMode14.setBounds(44, 102, 3, 3);

        chMode15.setBackground(new java.awt.Color(0, 255, 0));
        chMode15.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode15.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode15.setOpaque(true);
        ch9to16.add(chMode15);
        chMode15.setBounds(52, 102, 3, 3);

        chMode16.setBackground(new java.awt.Color(0, 255, 0));
        chMode16.setMaximumSize(new java.awt.Dimension(4, 4));
        chMode16.setMinimumSize(new java.awt.Dimension(4, 4));
        chMode16.setOpaque(true);
        ch9to16.add(chMode16);
        chMode16.setBounds(60, 102, 3, 3);

        add(ch9to16);
        // Bank 2 starts at x 81, seven pixels right of bank 1's edge at 74, and ends at 149.
        ch9to16.setBounds(81, 6, 68, 111);
    }

    /**
     * Fires showChannels with index 0 and old false, new true; since old and new always differ,
     * PropertyChangeSupport delivers every click, repeated ones included. Note that selectBank
     * numbers the same banks 1 and 2.
     */
    private void ch1to8MouseClicked(java.awt.event.MouseEvent evt) {
        propertyChangeSupport.fireIndexedPropertyChange("showChannels", 0, false, true);
    }

    /**
     * Same event with index 1 for the second bank.
     */
    private void ch9to16MouseClicked(java.awt.event.MouseEvent evt) {
        propertyChangeSupport.fireIndexedPropertyChange("showChannels", 1, false, true);
    }

    /**
     * Listeners go to this panel's own support rather than Component's, so they receive the
     * showChannels events.
     */
    @Override
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * A listener registered for "showChannels" here receives only the bank clicks.
     */
    @Override
    public void addPropertyChangeListener(java.lang.String propertyName, java.beans.PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void removePropertyChangeListener(java.lang.String propertyName, java.beans.PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Returns the count last given to setNChannels, or 16 before any call.
     */
    public int getNChannels() {
        return this.nChannels;
    }

    /**
     * This resizes the panel to fit the visible banks and re-centres the name label under them. A
     * count of 8 hides the second bank and shows the first one whole. Any other count shows it
     * and the channels below nChannels, and hides individual channels from nChannels up to 16.
     */
    public void setNChannels(int nChannels) {
        // Stored first because the visibility loops below read this.nChannels.
        this.nChannels = nChannels;
        if (nChannels == UDPComm.N_CHANNELS_8) {
            ch9to16.setVisible(false);
            java.awt.Rectangle bankBounds = ch1to8.getBounds();
            java.awt.Rectangle panelBounds = getBounds();
            // Width is bank 1's right edge plus a 6-pixel margin: 6 + 68 + 6 = 80. The 142-wide
            // name label then gets x = (80 - 142) / 2 = -31, spilling equally past both sides so
            // its centred text stays in the middle, and drops to 10-point bold.
            panelBounds.width = bankBounds.x + bankBounds.width + 6;
            this.setBounds(panelBounds);
            java.awt.Rectangle nameBounds = unitName.getBounds();
            nameBounds.x = (panelBounds.width - nameBounds.width) / 2;
            unitName.setBounds(nameBounds);
            unitName.setFont(new java.awt.Font("Tahoma", 1, 10));
            // A count below 8 may have hidden some of them.
            for (int i = 0; i < UDPComm.N_CHANNELS_8; i++) {
                this.channels[i].setVisible(true);
                this.bypasses[i].setVisible(true);
                this.chModes[i].setVisible(true);
            }

        } else {
            ch9to16.setVisible(true);
            java.awt.Rectangle bankBounds = ch9to16.getBounds();
            java.awt.Rectangle panelBounds = getBounds();
            // Width is 81 + 68 + 6 = 155, and the label x becomes (155 - 142) / 2 = 6. A count of
            // 0, as an isADATCard unit has, lands here too: bank 2 is shown, the first loop does
            // nothing and the second hides all sixteen bars and dots.
            panelBounds.width = bankBounds.x + bankBounds.width + 6;
            this.setBounds(panelBounds);
            java.awt.Rectangle nameBounds = unitName.getBounds();
            nameBounds.x = (panelBounds.width - nameBounds.width) / 2;
            unitName.setBounds(nameBounds);
            unitName.setFont(new java.awt.Font("Tahoma", 1, 12));
            // For a count of 12, indices 0 to 11 (channels 1 to 12) are shown, and the next loop
            // hides channels 13 to 16.
            for (int i = 0; i < this.nChannels; i++) {
                this.channels[i].setVisible(true);
                this.bypasses[i].setVisible(true);
                this.chModes[i].setVisible(true);
            }
            for (int i = this.nChannels; i < UDPComm.N_CHANNELS_16; i++) {
                this.channels[i].setVisible(false);
                this.bypasses[i].setVisible(false);
                this.chModes[i].setVisible(false);
            }
        }
    }

    public UDPComm getUDPComm() {
        return m_udpComm;
    }

    /**
     * Listeners are removed from the old comm before switching, so it can no longer update this
     * tile. setNChannels applies the caller's count, not one read from the new comm, and runs
     * before m_udpComm changes. Passing null detaches without attaching, and lastDetected is reset
     * either way.
     */
    public void setUDPComm(UDPComm udpComm, int nChannels) {
        if (m_udpComm != null) {
            m_udpComm.removePropertyChangeListener("autoMixGain", UDPAutoMixGainListener);
            m_udpComm.removePropertyChangeListener("nChannels", UDPnChannelsListener);
            m_udpComm.removePropertyChangeListener("unitName", UDPUnitNameListener);
            m_udpComm.removePropertyChangeListener("channelMode", UDPChannelModeListener);
            m_udpComm.removePropertyChangeListener("bypass", UDPBypassListener);
            m_udpComm.removePropertyChangeListener("blinkMute", UDPBlinkMuteListener);
        }

        setNChannels(nChannels);
        m_udpComm = udpComm;
        if (m_udpComm != null) {
            m_udpComm.addPropertyChangeListener("autoMixGain", UDPAutoMixGainListener);
            m_udpComm.addPropertyChangeListener("nChannels", UDPnChannelsListener);
            m_udpComm.addPropertyChangeListener("unitName", UDPUnitNameListener);
            m_udpComm.addPropertyChangeListener("channelMode", UDPChannelModeListener);
            m_udpComm.addPropertyChangeListener("bypass", UDPBypassListener);
            m_udpComm.addPropertyChangeListener("blinkMute", UDPBlinkMuteListener);
        }
        // Counts attaching a comm as a fresh detection for sinceLastDetected.
        lastDetected = System.currentTimeMillis();
    }

    /**
     * The new value must be an Integer; it becomes the count handed to setNChannels, including the
     * 8 and 16 layouts and the hiding of extra channels.
     */
    PropertyChangeListener UDPnChannelsListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The layout is redone on the event thread, where DuganUI places the tiles. From a comm
            // thread it could put back a position that DuganUI has just changed.
            java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    setNChannels((java.lang.Integer) evt.getNewValue());
                }
            });
        }
    };

    /**
     * Converts a channel's gain into a bar height, stores it, and shows it even if the channel is
     * bypassed.
     */
    PropertyChangeListener UDPAutoMixGainListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // The comm must fire this property as an indexed event; a plain PropertyChangeEvent
            // would fail this cast with a ClassCastException.
            IndexedPropertyChangeEvent ev = (IndexedPropertyChangeEvent) evt;
            int chNo = ev.getIndex();
            if (channels[chNo] != null) {
                // gain 0..30 maps linearly from full bar down to empty; above 30 is empty
                int gain = (Integer) ev.getNewValue();
                double factor;
                if (gain > 30) {
                    factor = 0;
                } else {
                    // With barMin 0 and barMax 90: gain 0 gives factor 1 and a full bar of 90;
                    // gain 10 gives 10/15 and 60.5, which truncates to 60; gain 30 gives factor 0
                    // and a bar of 0. Each step of 2 in gain removes 6 bar units.
                    factor = (15.0 - 0.5 * gain) / 15.0;
                }
                // Adding .5 before the int cast rounds to the nearest value for the non-negative
                // results computed here.
                int barValue = (int) ((barMax - barMin) * factor + barMin + .5);
                channels[chNo].setValue(barValue);
                // Kept so that clearing a bypass can restore the bar to this height.
                autoMixGain[chNo] = barValue;
            }
        }
    };

    PropertyChangeListener UDPUnitNameListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            unitName.setText((String) evt.getNewValue());
        }
    };

    /**
     * A bypass sets the mode dot dark gray (if blinkMute is 0), empties the bar and lights the
     * bypass dot yellow; clearing it restores the mode colour and bar height.
     */
    PropertyChangeListener UDPBypassListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            IndexedPropertyChangeEvent ev = (IndexedPropertyChangeEvent) evt;
            int chNo = ev.getIndex();
            // The new value must be a Boolean; the flag is stored before painting so the blinkMute
            // repaint also sees it.
            bypass[chNo] = (Boolean) ev.getNewValue();
            if (bypass[chNo]) {
                setMode(chNo, UDPComm.ChMode.NONE);
                channels[chNo].setValue(channels[chNo].getMinimum());
                bypasses[chNo].setBackground(java.awt.Color.yellow);
            } else {
                // With no mode reported yet, the mode is asked of the comm, or taken as AUTOMIX
                // when none is attached, and cached so the next clear reuses it.
                if (channelMode[chNo] == null) {
                    if (m_udpComm != null) {
                        channelMode[chNo] = m_udpComm.getChannelMode(chNo);
                    } else {
                        channelMode[chNo] = UDPComm.ChMode.AUTOMIX;
                    }
                }
                setMode(chNo, channelMode[chNo]);
                // Restores the bar value from the last gain event, which is 0 if none has arrived.
                channels[chNo].setValue(autoMixGain[chNo]);
                bypasses[chNo].setBackground(java.awt.Color.darkGray);
            }
        }
    };

    /**
     * Selection set by selectBank: 0 means no bank highlighted, 1 the first, 2 the second.
     */
    int currentBank = 0;

    /**
     * The mode is stored even when setMode paints nothing, so the next change into blinkMute 0
     * repaints the dot from it.
     */
    PropertyChangeListener UDPChannelModeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            IndexedPropertyChangeEvent ev = (IndexedPropertyChangeEvent) evt;
            int chNo = ev.getIndex();
            channelMode[chNo] = (UDPComm.ChMode) ev.getNewValue();
            setMode(chNo, channelMode[chNo]);
        }
    };

    /**
     * State 1 paints every in-use mode dot dark gray and state 2 paints them red. Alternating 1
     * and 0 flashes the dots between dark gray and their mode colours, because each return to 0
     * follows a non-zero state and repaints. Any other value only updates lastBlinkMute, which
     * freezes the dots since setMode then refuses to paint.
     */
    PropertyChangeListener UDPBlinkMuteListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            int blinkState = (Integer) evt.getNewValue();
            switch (blinkState) {
                case 0:
                    // Only the change into state 0 repaints all dots from channelMode. Repeated 0
                    // events do nothing here, since each mode or bypass event has already painted
                    // its own dot. A bypassed dot stays dark gray, and one whose mode has not
                    // arrived yet keeps its colour.
                    if (lastBlinkMute != 0) {
                        // Set before the loop because setMode paints only while lastBlinkMute is
                        // 0.
                        lastBlinkMute = 0;
                        for (int i = 0; i < nChannels; i++) {
                            if (bypass[i]) {
                                setMode(i, UDPComm.ChMode.NONE);
                            } else if (channelMode[i] != null) {
                                setMode(i, channelMode[i]);
                            }
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < nChannels; i++) {
                        chModes[i].setBackground(java.awt.Color.darkGray);
                    }
                    break;
                case 2:
                    for (int i = 0; i < nChannels; i++) {
                        chModes[i].setBackground(java.awt.Color.red);
                    }
                    break;
            }
            // Recorded for every state so the test in case 0 and the gate in setMode see it.
            lastBlinkMute = blinkState;
        }
    };

    /**
     * Getters and setters for the network details only store and return values; the tooltip shows
     * new values only after updateTipString.
     */
    public String getIP() {
        return targetIP;
    }

    public void setIP(String targetIP) {
        this.targetIP = targetIP;
    }

    public String getNetmask() {
        return targetNetmask;
    }

    public void setNetmask(String targetNetmask) {
        this.targetNetmask = targetNetmask;
    }

    public String getGateway() {
        return targetGateway;
    }

    public void setGateway(String targetGateway) {
        this.targetGateway = targetGateway;
    }

    public String getMAC() {
        return targetMAC;
    }

    public void setMAC(String targetMAC) {
        this.targetMAC = targetMAC;
    }

    public boolean getDHCP() {
        return useDHCP;
    }

    public void setDHCP(boolean targetDHCP) {
        this.useDHCP = targetDHCP;
    }

    /**
     * Flag only stored and returned here; nothing in this class reads it.
     */
    public void setManuallyAdded(boolean addedManually) {
        this.manuallyAdded = addedManually;
    }

    public boolean getManuallyAdded() {
        return manuallyAdded;
    }

    /**
     * Builds a snapshot; a null field prints as "null" through %s. It must be called again after
     * the setters or setReachable for the tooltip on the panel and name label to show new values.
     */
    public void updateTipString() {
        tipString = String.format("<html>  IP: %s<br>  NM: %s<br>  GW: %s<br>DHCP: %s<br> Reachable: %s</html>",
                targetIP,
                targetNetmask,
                targetGateway,
                useDHCP ? "On" : "OFF",
                isReachable ? "YES" : "NO");
        setToolTipText(tipString);
        unitName.setToolTipText(tipString);
    }

    /**
     * With a comm attached, its name is returned even if setUnitName has put different text in the
     * label.
     */
    public String getUnitName() {
        if (m_udpComm != null) {
            return m_udpComm.getUnitName();
        } else {
            return unitName.getText();
        }
    }

    /**
     * Changes the label only; the next unitName event from the comm overwrites it.
     */
    public void setUnitName(String uName) {
        unitName.setText(uName);
    }

    /**
     * White marks a reachable unit, red an unreachable one; the tooltip is not refreshed here.
     */
    public void setReachable(boolean reachable) {
        isReachable = reachable;
        if (reachable) {
            unitName.setForeground(java.awt.Color.white);
        } else {
            unitName.setForeground(java.awt.Color.red);
        }
    }

    /**
     * With a comm attached, false is returned whenever that comm reports an ADAT card, whatever
     * setReachable stored.
     */
    public boolean getReachable() {
        if (m_udpComm == null) {
            return isReachable;
        } else {
            return m_udpComm.isADATCard() ? false : isReachable;
        }
    }

    /**
     * A VN whose scan reply reported zero channels; its comm learns the count only from a GP
     * reply, which an unreachable unit never gets.
     */
    public boolean isADATCard() {
        if (m_udpComm == null) {
            return false;
        } else {
            // Depends on the count last given to setNChannels, so it reads false until a count of
            // 0 has been applied.
            return m_udpComm.getDeviceType() == UDPComm.DevType.MODEL_VN && nChannels == 0;
        }
    }

    /**
     * Elapsed milliseconds since the last detection; before any, lastDetected is 0, so the result
     * equals the current epoch time and reads as very long ago.
     */
    public long sinceLastDetected() {
        return System.currentTimeMillis() - lastDetected;
    }

    /**
     * Called on each fresh sighting of the unit to restart the sinceLastDetected clock.
     */
    public void UpdateDetected() {
        lastDetected = System.currentTimeMillis();
    }

    public int getCurrentBank() {
        return currentBank;
    }

    /**
     * Case 0 clears both highlights, 1 highlights the first bank, 2 the second; any other value
     * updates currentBank but leaves both borders as they were.
     */
    public void selectBank(int bankNo) {
        currentBank = bankNo;
        switch (bankNo) {
            case 0:
                ch1to8.setBorder(normalBorder);
                ch9to16.setBorder(normalBorder);
                break;
            case 1:
                ch1to8.setBorder(selectedBorder);
                ch9to16.setBorder(normalBorder);
                break;
            case 2:
                ch1to8.setBorder(normalBorder);
                ch9to16.setBorder(selectedBorder);
                break;
        }
    }

    /**
     * Returns without painting unless blinkMute is 0, so a mode or bypass event cannot overwrite
     * the dark gray or red of a blink. Enum values not listed leave the dot unchanged.
     */
    private void setMode(int chNo, UDPComm.ChMode chMode) {
        if (lastBlinkMute != 0) {
            return;
        }
        switch (chMode) {
            case MANUAL:
                chModes[chNo].setBackground(java.awt.Color.yellow);
                break;
            case AUTOMIX:
                chModes[chNo].setBackground(java.awt.Color.green);
                break;
            case MUTE:
                chModes[chNo].setBackground(java.awt.Color.red);
                break;
            case NONE:
                chModes[chNo].setBackground(java.awt.Color.darkGray);
                break;
            default:
                break;
        }
    }

    /**
     * Class.getResource resolves the path relative to this class's package unless it starts with
     * '/', and a missing resource yields null. A width or height of 0 returns the unscaled icon;
     * otherwise the image is smoothly scaled to exactly width by height, without keeping its
     * aspect ratio.
     */
    protected static javax.swing.ImageIcon CreateImageIcon(String path, int width, int height, String desc) {
        java.net.URL imgURL = Detected.class.getResource(path);
        if (imgURL == null) {
            return null;
        }
        javax.swing.ImageIcon theIcon = new javax.swing.ImageIcon(imgURL);
        if ((width == 0) || (height == 0)) {
            return theIcon;
        } else {
            return new javax.swing.ImageIcon(theIcon.getImage().getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH));
        }
    }

    /**
     * Component fields created in initComponents; the rest of the class reaches bars and dots
     * through the three arrays by channel index.
     */
    private javax.swing.JLabel bypass1;
    private javax.swing.JLabel bypass10;
    private javax.swing.JLabel bypass11;
    private javax.swing.JLabel bypass12;
    private javax.swing.JLabel bypass13;
    private javax.swing.JLabel bypass14;
    private javax.swing.JLabel bypass15;
    private javax.swing.JLabel bypass16;
    private javax.swing.JLabel bypass2;
    private javax.swing.JLabel bypass3;
    private javax.swing.JLabel bypass4;
    private javax.swing.JLabel bypass5;
    private javax.swing.JLabel bypass6;
    private javax.swing.JLabel bypass7;
    private javax.swing.JLabel bypass8;
    private javax.swing.JLabel bypass9;
    /**
     * Bank panels whose borders selectBank swaps and whose bounds setNChannels reads to size the
     * tile.
     */
    private javax.swing.JPanel ch1to8;
    private javax.swing.JPanel ch9to16;
    private javax.swing.JLabel chMode1;
    private javax.swing.JLabel chMode10;
    private javax.swing.JLabel chMode11;
    private javax.swing.JLabel chMode12;
    private javax.swing.JLabel chMode13;
    private javax.swing.JLabel chMode14;
    private javax.swing.JLabel chMode15;
    private javax.swing.JLabel chMode16;
    private javax.swing.JLabel chMode2;
    private javax.swing.JLabel chMode3;
    private javax.swing.JLabel chMode4;
    private javax.swing.JLabel chMode5;
    private javax.swing.JLabel chMode6;
    private javax.swing.JLabel chMode7;
    private javax.swing.JLabel chMode8;
    private javax.swing.JLabel chMode9;
    private javax.swing.JProgressBar channel1;
    private javax.swing.JProgressBar channel10;
    private javax.swing.JProgressBar channel11;
    private javax.swing.JProgressBar channel12;
    private javax.swing.JProgressBar channel13;
    private javax.swing.JProgressBar channel14;
    private javax.swing.JProgressBar channel15;
    private javax.swing.JProgressBar channel16;
    private javax.swing.JProgressBar channel2;
    private javax.swing.JProgressBar channel3;
    private javax.swing.JProgressBar channel4;
    private javax.swing.JProgressBar channel5;
    private javax.swing.JProgressBar channel6;
    private javax.swing.JProgressBar channel7;
    private javax.swing.JProgressBar channel8;
    private javax.swing.JProgressBar channel9;
    /**
     * Name label whose text, font size, colour, position and tooltip are changed at run time by
     * the listeners and setters above.
     */
    private javax.swing.JLabel unitName;
}
