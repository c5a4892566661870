package SelteVio;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A fixed-size panel whose children are all placed by absolute coordinates. The lower area holds
 * three identical columns captioned a, b and c: on m_nomView as group views with LEDs, a bar graph
 * and three number fields each, and on m_bottomControls as override, preset and mute buttons.
 * Fields, bounds and handlers of one column have a twin in each of the other two, so a change to
 * one column usually has to be repeated twice.
 */
public class SmallMaster extends javax.swing.JPanel
{
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPopupMenu jPopupMenu1;
    private JPopupMenu jPopupMenu2;
    private JPopupMenu jPopupMenu3;
    private JLabel m_audioSelect;
    private JLabel m_audioSelectAnalog;
    private JLabel m_audioSelectDigital;
    private JTextField m_autoMixDepthATF;
    private JTextField m_autoMixDepthBTF;
    private JTextField m_autoMixDepthCTF;
    private JLabel m_barALabel_0;
    private JLabel m_barALabel_1;
    private JLabel m_barALabel_2;
    private JLabel m_barALabel_3;
    private JLabel m_barALabel_4;
    private JLabel m_barALabel_5;
    private JLabel m_barBLabel_0;
    private JLabel m_barBLabel_1;
    private JLabel m_barBLabel_2;
    private JLabel m_barBLabel_3;
    private JLabel m_barBLabel_4;
    private JLabel m_barBLabel_5;
    private JLabel m_barCLabel_0;
    private JLabel m_barCLabel_1;
    private JLabel m_barCLabel_2;
    private JLabel m_barCLabel_3;
    private JLabel m_barCLabel_4;
    private JLabel m_barCLabel_5;
    private JProgressBarInverted m_bargraphA;
    private JProgressBarInverted m_bargraphB;
    private JProgressBarInverted m_bargraphC;
    private JButton m_bargraphType;
    private JPanel m_bottomControls;
    private JLabel m_cardMode;
    private JLabel m_cardModeEmulation;
    private JLabel m_cardModeNative;
    private JPanel m_clockPanel;
    private JButton m_clockSource;
    private JButton m_close;
    private JLabel m_dspFirmware1;
    private JButton m_factoryDefault;
    private JLabel m_firmware;
    private JPanel m_groupAView;
    private JPanel m_groupBView;
    private JPanel m_groupCView;
    private JLabel m_grp1Label;
    private JLabel m_grp2Label;
    private JLabel m_grp3Label;
    private JLabel m_headroom;
    private JLabel m_headroomMinus10;
    private JLabel m_headroomPlus4;
    private JButton m_linkGroupBT;
    private JLabel m_linkGroupLabel;
    private JPanel m_linkGroupView;
    private JLabel m_lockLED;
    private JLabel m_master;
    private JLabel m_masterNormal;
    private JLabel m_masterSlave;
    private JButton m_meterSelect;
    private JLabel m_meterSelectLabel;
    private JLabel m_mixerLabel;
    private JLabel m_modelName;
    private JLabel m_musicLEDA;
    private JLabel m_musicLEDB;
    private JLabel m_musicLEDC;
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
    private JLabel m_online;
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
    private JTextField m_unitName;
    private JLabel musicClipLabel;
    private JLabel nomGainLimitLabel;
    private JLabel nomGainLimitLabel1;
    private JLabel nomGainLimitLabel2;
    private JLabel speechClipLabel;

    /**
     * Builds and places every child of this panel. Like any Swing component setup, it should run
     * on the event dispatch thread. All coordinates are absolute and relative to the parent the
     * component is added to: group views and captions to m_nomView, column controls to their group
     * view, and the rest to this panel.
     */
    private void initComponents()
    {
        // Every component is constructed here before any of them is configured below. The focus
        // chain depends on that: m_nomGainLimitATF names m_nomGainLimitBTF as its next component
        // before B's own block runs, and m_nomGainLimitCTF points back to m_musicThresholdATF.
        // Moving a constructor call below the first line that uses the field would pass null there
        // instead of the component.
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

        // This background colour is repeated on m_unitName so that the name field blends into the
        // panel. Change both together.
        setBackground(new java.awt.Color(38, 38, 38));
        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        setMaximumSize(new java.awt.Dimension(173, 586));
        setMinimumSize(new java.awt.Dimension(173, 586));
        setPreferredSize(new java.awt.Dimension(173, 582));
        // With the null layout nothing is sized or placed automatically. Every child needs its own
        // setBounds call after add, or it stays 0 by 0 and never appears. Minimum, maximum and
        // preferred sizes of children are not consulted here.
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
        // getResource returns null when the image is not on the classpath, and constructing an
        // ImageIcon from a null URL throws. A missing or renamed image therefore stops
        // initComponents at that line, and every component after it stays unconfigured. The
        // leading slash makes the path start at the classpath root, not at this package.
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
        // A negative left inset moves the content 12 pixels to the left of where a zero margin
        // would put it. Together with the zero icon-text gap, this keeps the label inside the
        // narrow part of the button that is not clipped.
        m_close.setMargin(new java.awt.Insets(0, -12, 0, 0));
        m_close.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led1_off_down.png"))); // NOI18N
        m_close.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_closeActionPerformed(evt);
            }
        });
        m_nomView.add(m_close);
        // With null layout, Swing clips a child to its parent. m_nomView is 173 wide, so of this
        // 41-pixel-wide button at x 159 only the left 14 pixels (159 to 173) are ever drawn or
        // clickable. The -12 left margin set above shifts the icon and text into that visible
        // strip.
        m_close.setBounds(159, 0, 41, 40);

        // Non-opaque, so the panel paints no background of its own and m_nomView's image shows
        // through behind the LEDs, labels and bar. Making it opaque would also cover the 3 pixels
        // it shares with the next column.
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
        // The LEDs sit just below their captions, which are on m_nomView but in the same
        // coordinates because the group views start at y 0. The speech caption spans y 18 to 39
        // and its LED starts at 42. The music caption spans 50 to 71 and its LED starts at 74.
        m_speechLEDA.setBounds(17, 42, 24, 12);

        m_musicLEDA.setForeground(new java.awt.Color(255, 255, 255));
        m_musicLEDA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_musicLEDA.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
        m_musicLEDA.setFocusable(false);
        m_musicLEDA.setIconTextGap(0);
        m_groupAView.add(m_musicLEDA);
        m_musicLEDA.setBounds(17, 74, 24, 12);

        m_barALabel_0.setFont(new java.awt.Font("Tahoma", 1, 10));
        m_barALabel_0.setForeground(new java.awt.Color(204, 204, 204));
        m_barALabel_0.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        m_barALabel_0.setText("0");
        m_groupAView.add(m_barALabel_0);
        // The six scale labels step by 27 pixels (124, 151, ..., 259), and each is 15 high. Their
        // centres therefore run from 131.5 to 266.5, which matches the bar at y 131 to 268. Each
        // label is right-aligned in a 20-wide box ending at x 26, which leaves a 7-pixel gap
        // before the bar at x 33. Moving or resizing the bar means moving all six labels, in all
        // three columns.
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
        m_nomGainLimitATF.setText("-100.0");
        m_nomGainLimitATF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The same focus, key and mouse handlers are attached to all nine number fields, so an
        // event carries no per-field information other than its source component. The names follow
        // a pattern: the column adds 0, 1 or 2 (a, b, c), and each parameter starts at a multiple
        // of 4 (gain limit 0, music threshold 4, auto mix depth 8). The values 3 and 7 are not
        // used in this panel. Keep the pattern when adding or moving a field.
        m_nomGainLimitATF.setName("0"); // NOI18N
        // Tab order runs across a row and then down, wrapping around: gain limit a, b, c, then
        // music threshold a, b, c, then auto mix depth a, b, c, then back to gain limit a. The C
        // field of each row points to the A field of the next row, so all nine links must change
        // together if a row is added or removed.
        m_nomGainLimitATF.setNextFocusableComponent(m_nomGainLimitBTF);
        // The press and drag handlers are shared by all nine fields. A drag is always preceded by
        // a press on the same component, so anything the drag handler needs from the start of the
        // gesture can be recorded in the press handler.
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
        // This fires when focus moves elsewhere: by Tab along the chain above, or by a click on a
        // focusable component. It is not triggered by clicks on the non-focusable buttons of this
        // panel.
        m_nomGainLimitATF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                NomGainLimitFocusLost(evt);
            }
        });
        // keyReleased arrives after the typed character has reached the document, so getText
        // inside the handler already includes the key. A keyPressed listener would see the text as
        // it was before the key.
        m_nomGainLimitATF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                NomGainLimitKeyReleased(evt);
            }
        });
        m_groupAView.add(m_nomGainLimitATF);
        // The three field rows follow their captions on m_nomView: gain limit caption ends at 295
        // with the field at 299, music threshold ends at 357 with the field at 362, auto mix depth
        // ends at 417 with the field at 421. The group view is 470 high, so the last field at 421
        // + 25 = 446 still fits.
        m_nomGainLimitATF.setBounds(8, 299, 45, 25);

        m_musicThresholdATF.setBackground(new java.awt.Color(190, 190, 190));
        m_musicThresholdATF.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        m_musicThresholdATF.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_musicThresholdATF.setText("-100.0");
        m_musicThresholdATF.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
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
        // The bar's model runs from 0 to 120. The value 96 fills 96/120 = 80% of the 137-pixel
        // bar, about 110 pixels. B and C start at 60, which is half, about 68 pixels. The 0 to -15
        // scale labels beside the bar are fixed text, and nothing here ties them to this 0..120
        // range.
        m_bargraphA.setMaximum(120);
        m_bargraphA.setOrientation(javax.swing.JProgressBar.VERTICAL);
        m_bargraphA.setValue(96);
        m_bargraphA.setBorderPainted(false);
        m_groupAView.add(m_bargraphA);
        m_bargraphA.setBounds(33, 131, 14, 137);

        m_nomView.add(m_groupAView);
        // The columns start at x 1, 56 and 111 with a width of 58, a step of 55. Neighbouring
        // columns therefore overlap by 3 pixels. The group views are non-opaque, so the overlap
        // does not hide the background image or the next column's content. The last column ends at
        // 169, inside m_nomView's width of 173.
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

        // Swing paints a container's children in reverse index order, and mouse events are tried
        // from index 0 first. m_nomView is added before every other child, so it sits on top of
        // everything in the region it covers: x 0 to 173, y 115 to 602. While it is visible it
        // hides the switches, clock panel and bottom buttons. Reordering the add calls changes
        // which controls can be seen and clicked.
        add(m_nomView);
        m_nomView.setBounds(0, 115, 173, 487);

        m_modelName.setFont(new java.awt.Font("Tahoma", 1, 14));
        m_modelName.setForeground(new java.awt.Color(204, 204, 204));
        m_modelName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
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
        // The y of -5 moves the top 5 pixels of this 26-high label outside its parent, where they
        // are clipped. The text is centred vertically and stays inside the remaining 21 pixels, so
        // the caption sits closer to the button below it at y 17.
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
        // The null layout of m_linkGroupView ignores these size hints, and setSize is replaced by
        // the setBounds call after add. The 44x44 size that is actually shown comes only from
        // setBounds. The same applies to the other buttons and switch labels that set sizes before
        // their bounds.
        m_linkGroupBT.setPreferredSize(new java.awt.Dimension(44, 44));
        m_linkGroupBT.setSelected(true);
        m_linkGroupBT.setSize(new java.awt.Dimension(44, 44));
        m_linkGroupBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_linkGroupBTActionPerformed(evt);
            }
        });
        m_linkGroupView.add(m_linkGroupBT);
        m_linkGroupBT.setBounds(8, 17, 44, 44);

        add(m_linkGroupView);
        // These bounds lie inside the area of m_clockPanel (62 to 150 across, 184 to 366 down).
        // This panel is added before m_clockPanel, so it paints above it. Both panels are
        // non-opaque, so neither hides the other's controls.
        m_linkGroupView.setBounds(59, 197, 60, 75);

        m_clockPanel.setOpaque(false);
        m_clockPanel.setLayout(null);

        m_lockLED.setForeground(new java.awt.Color(255, 255, 255));
        m_lockLED.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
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
        // With the content area not filled, the background colour set above is not painted, and
        // only the icon and text set elsewhere show. Both m_showMixer and the bottom buttons rely
        // on this so that their images sit directly on the panel.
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

        m_master.setBackground(new java.awt.Color(30, 30, 30));
        m_master.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/switch_up.jpg"))); // NOI18N
        // These switch images are JLabels, which produce no action events and take no focus. The
        // mouse listener is their only input hook, and it receives clicks even though the tooltip
        // calls the switch read-only.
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
        // The caption reads 48k while the field is named m_headroomPlus4, and the label below
        // reads 96k under m_headroomMinus10. Find these labels by field name, not by caption. The
        // same applies to m_cardModeEmulation, whose caption is legacy.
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

        // The background matches the panel's own 38,38,38 and the border is removed, so the field
        // looks like a plain caption until it is clicked. The caret and selection colours are set
        // separately because the defaults would not show up against the dark background.
        m_unitName.setBackground(new java.awt.Color(38, 38, 38));
        m_unitName.setFont(new java.awt.Font("Tahoma", 1, 14));
        m_unitName.setForeground(new java.awt.Color(255, 255, 51));
        m_unitName.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        m_unitName.setText("My Unit");
        m_unitName.setBorder(null);
        m_unitName.setCaretColor(new java.awt.Color(255, 255, 255));
        m_unitName.setSelectedTextColor(new java.awt.Color(51, 51, 51));
        m_unitName.setSelectionColor(new java.awt.Color(255, 255, 255));
        // The name is edited in place and reported through both focusLost and keyReleased. Focus
        // leaves this field only when another focusable component takes it, such as one of the
        // number fields, because most buttons here are non-focusable.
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

        m_bottomControls.setOpaque(false);
        m_bottomControls.setPreferredSize(new java.awt.Dimension(158, 225));
        m_bottomControls.setLayout(null);

        m_override.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/override_off.png"))); // NOI18N
        m_override.setToolTipText("");
        m_override.setBorder(null);
        m_override.setContentAreaFilled(false);
        m_override.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // The bottom buttons cannot take focus. Clicking one leaves keyboard focus where it was,
        // so a number field being edited does not get its focusLost call from that click. Making
        // these buttons focusable would add a focus change, and a focusLost call on the edited
        // field, before the button's own handler runs.
        m_override.setFocusable(false);
        m_override.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // This listens for mouseReleased rather than using an ActionListener. Swing sends the
        // release to the component that got the press even when the pointer has moved off it, so
        // the handler runs for every release that started on this button. A click action would
        // fire only if the release happens over the button.
        m_override.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                m_overrideMouseReleased(evt);
            }
        });
        m_bottomControls.add(m_override);
        // The bottom buttons form a 3 by 3 grid of 50x50 buttons. Columns sit at x 7, 62 and 117,
        // a step of 55 like the group views above them, shifted by 6. Rows sit at y 19, 77 and
        // 135, a step of 58 leaving an 8-pixel gap. Column captions sit in the 18 pixels above the
        // first row.
        m_override.setBounds(7, 19, 50, 50);

        m_preset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/preset_off.png"))); // NOI18N
        m_preset.setToolTipText("");
        m_preset.setBorder(null);
        m_preset.setContentAreaFilled(false);
        m_preset.setFocusable(false);
        m_preset.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Press and release have separate handlers, so one thing can happen on press and another
        // on release while the button is held. The override and mute buttons next to it react to
        // the release only.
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
        // m_bottomControls spans y 380 to 605, which lies inside the area covered by m_nomView.
        // Because it is added after m_nomView, it is drawn beneath it and can only be seen or
        // clicked while m_nomView is not shown.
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
        // At 159,115 this button covers the same screen area as m_close. m_close sits at 159,0
        // inside m_nomView, which starts at y 115. Because m_nomView is added first, m_close is
        // drawn over this button wherever m_nomView is shown, so the two act as one tab in the
        // same spot. Keep their bounds in step.
        m_showNOM.setBounds(159, 115, 41, 40);

        m_mixerLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
        m_mixerLabel.setForeground(new java.awt.Color(204, 204, 204));
        m_mixerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        m_mixerLabel.setText("mix bus");
        m_mixerLabel.setFocusable(false);
        add(m_mixerLabel);
        m_mixerLabel.setBounds(85, 314, 60, 26);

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
}
