/*
 * Draws and drives one fixed-size Swing channel strip for a device that UDPComm talks to.
 * SetUDPComm binds the strip to a channel index and subscribes to that channel's properties, plus
 * four properties shared by all strips. Incoming property changes update the fields and redraw the
 * buttons, meters, name and weight. Clicks and edits mostly just send a request through UDPComm
 * and wait for the matching property to come back before anything changes on screen. Fields such
 * as bypass, channelMode, channelPreset and channelWeight hold the last reported values, so bypass
 * and blink mute can blank the controls and later redraw them. The device type and the 14-channel
 * and adat flags decide which controls and which meter are shown.
 */
package SelteVio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.Border;

import SelteVio.UDPComm.ChMode;
import SelteVio.UDPComm.DevType;

public class Channel extends JPanel
{

   /**
    * Weight limits, in the units shown in the field. BoundCheckWeight clamps to them and drags are
    * bounded by them. The slider itself covers -29.5 to WEIGHT_MAX in half steps, plus WEIGHT_MIN
    * at its bottom position.
    */
   public static final double WEIGHT_MAX = 15.0;
   public static final double WEIGHT_MIN = -100.0;
   public static final int LONG_FORM_OFFSET = 20;

   private ImageIcon muteOnIcon, muteOffIcon, muteOnDownIcon, muteOffDownIcon;
   private ImageIcon overrideOnIcon, overrideOffIcon, overrideOnDownIcon, overrideOffDownIcon;
   private ImageIcon manualOnIcon, manualOffIcon, manualOnDownIcon, manualOffDownIcon;
   private ImageIcon autoOnIcon, autoOffIcon, autoOnDownIcon, autoOffDownIcon;
   private ImageIcon bypassOnIcon, bypassOffIcon, bypassOnDownIcon, bypassOffDownIcon;
   private ImageIcon offLEDIcon, greenLEDIcon, redLEDIcon;
   private ImageIcon presetOffLEDIcon, presetOffLEDDownIcon;
   private ImageIcon presetYellowLEDIcon, presetYellowLEDDownIcon;
   private ImageIcon presetRedLEDIcon, presetRedLEDDownIcon;
   private ImageIcon presetGreenLEDIcon, presetGreenLEDDownIcon;
   /**
    * Name last reported by UDPComm. The field text is compared with it to decide whether an edit
    * needs sending, and Escape restores it.
    */
   private String channelName;
   /**
    * Zero-based channel index used in the property names and in every UDPComm call; it stays 0
    * until SetUDPComm sets it.
    */
   private int m_channelNo;

   /**
    * Connection to the device. While it is null, most handlers return without sending and the text
    * fields fall back to the stored values.
    */
   private UDPComm m_udpComm = null;
   
   /**
    * Last values reported by UDPComm for this channel. The click handlers compute toggles from
    * them, and setBypass redraws the controls from them.
    */
   private boolean bypass = false;
   private boolean nomEnable = false;
   private boolean useMusicRef = false;
   private ChMode channelMode = ChMode.MUTE;
   private ChMode channelPreset = ChMode.AUTOMIX;
   private boolean channelOverride = false;
   /**
    * Stored as bar values after the level tables, not as raw levels, so setBypass(false) can put
    * them straight back into the bars.
    */
   private int autoMixGain = 0;
   private int inputLevel = 0;
   private int outputLevel = 0;
   private boolean signalClip = false;
   private boolean signalPresence = false;
   /**
    * Raw group number from UDPComm, starting at 1. It selects the background image and is the
    * starting point for the next group on a click.
    */
   private int groupAssign = 1;
   /**
    * Last reported weight, kept rounded to 0.5 within WEIGHT_MIN..WEIGHT_MAX by setChannelWeight.
    * Typed, dragged and slider weights are compared with it before anything is sent.
    */
   private double channelWeight = 0.0;

   /**
    * Meter chosen for this strip. On MODEL_E and MODEL_E1 it can differ from the panel actually
    * shown.
    */
   private BarMode barMode = BarMode.BAR_AUTOMIX_GAIN;
   /**
    * One-shot flag: true means the next slider change event comes from code and must not be sent
    * as a new weight.
    */
   private boolean isEditChange = false;
   private DevType devType;
   /**
    * False for MODEL_E and MODEL_E1, where double-clicking the gain meter does nothing.
    */
   private boolean allowBargraphChange = false;

   /**
    * Backgrounds for group 2 (green), group 3 (blue) and any other group (grey). bgImageIcon
    * serves only as a temporary while they load.
    */
   private Image bgImage, bgBlueImage, bgGreenImage;
   private ImageIcon bgImageIcon;
   
   private Border lineBorder;
   private Border emptyBorder;

   /**
    * Last blinkMute value, -1 before any arrives. Any value other than 0 holds back
    * setChannelMode.
    */
   private int lastBlinkMute = -1;
   /**
    * True while the user types in the name or the weight field. The matching listener then drops
    * incoming values so the typing is not overwritten.
    */
   private boolean editingName = false;
   private boolean editingWeight = false;

   /**
    * Lookup tables from a raw level to a bar value, built once in the constructor.
    */
   private int[] ioLevelTable, agLevelTable;
   /**
    * Set from the AES14Channels and adatAudio properties. Together they choose the extended or
    * compact form and decide whether the thresh label can show.
    */
   private boolean is14Ch = false;
   private boolean adatAudio = false;

   /**
    * Drag anchor on the weight field and time of the last drag send. Both are set on mouse press.
    */
   private Point mousePressedLocation;
   private Date lastDragUpdate;
   /**
    * Parser for typed weights that matches the default locale's decimal separator.
    */
   private java.text.NumberFormat decimalFormat;

   private JPanel jAutoMixGain;
   private JPanel jInputPeak;
   private JLabel jLabel16;
   private JLabel jLabel17;
   private JLabel jLabel18;
   private JLabel jLabel19;
   private JLabel jLabel20;
   private JLabel jLabel21;
   private JLabel jLabel22;
   private JLabel jLabel23;
   private JLabel jLabel29;
   private JLabel jLabel3;
   private JLabel jLabel30;
   private JLabel jLabel31;
   private JLabel jLabel32;
   private JLabel jLabel33;
   private JLabel jLabel34;
   private JLabel jLabel35;
   private JLabel jLabel36;
   private JLabel jLabel37;
   private JLabel jLabel38;
   private JLabel jLabel39;
   private JLabel jLabel40;
   private JLabel jLabel41;
   private JLabel jLabel42;
   private JLabel jLabel43;
   private JLabel jLabel44;
   private JPanel jOutputPeak;
   private JSeparator jSeparator1;
   private JSeparator jSeparator2;
   private JButton m_autoMode;
   private JProgressBar m_bargraph;
   private JPanel m_bottomControls;
   private JButton m_bypass;
   private JTextField m_channelName;
   private JLabel m_channelNumber;
   private JTextField m_channelWeightEdit;
   private JSlider m_channelWeightSlider;
   private JButton m_groupBtn;
   private JLabel m_groupLabel;
   private JProgressBar m_inputBar;
   private JButton m_manualMode;
   private JSeparator m_modeSeparator;
   private JButton m_musicEnable;
   private JLabel m_musicEnableLabel;
   private JButton m_muteMode;
   private JButton m_nomEnable;
   private JLabel m_nomEnableLabel;
   private JProgressBar m_outputBar;
   private JButton m_override;
   private JLabel m_overrideLabel;
   private JButton m_presetAuto;
   private JLabel m_presetAutoLabel;
   private JButton m_presetManual;
   private JLabel m_presetManualLabel;
   private JButton m_presetMute;
   private JLabel m_presetMuteLabel;
   private JLabel m_signalLED;
   private JLabel m_weightLabel;

   /**
    * initComponents must run first. The icon loaders below read each button's width and height,
    * which come from the setBounds calls inside it.
    */
   public Channel()
   {
      initComponents();
      
      // Formats 1.5 in the default locale to find its decimal separator: a comma selects a French
      // parser, anything else a US one. Weight text is written with String.format in the same
      // default locale, so written and parsed text agree.
      if (String.format("%.1f", 1.5).contains(","))
        decimalFormat = java.text.NumberFormat.getInstance(java.util.Locale.FRANCE);
      else
        decimalFormat = java.text.NumberFormat.getInstance(java.util.Locale.US);

      // Size of the small LED icons used on the override and the preset-style buttons.
      final int LED_WIDTH = 5;
      final int LED_HEIGHT = 5;

      // channelName holds what the field shows until the unit's name arrives.
      channelName = String.format("Channel %d", m_channelNo + 1);
      m_channelName.setText(channelName);
      m_channelName.setOpaque(false);

      // Mode and bypass icons are scaled to their 50 by 50 button bounds, the signal LED icons to
      // the label's 24 by 12, and the LED_WIDTH/LED_HEIGHT icons to 5 by 5.
      muteOnIcon = CreateImageIcon("/SelteVio/Images/mute_on.png", m_muteMode.getWidth(), m_muteMode.getHeight(), "Mute On");
      muteOffIcon = CreateImageIcon("/SelteVio/Images/mute_off.png", m_muteMode.getWidth(), m_muteMode.getHeight(), "Mute Off");
      muteOnDownIcon = CreateImageIcon("/SelteVio/Images/mute_on_down.png", m_muteMode.getWidth(), m_muteMode.getHeight(), "Mute On Down");
      muteOffDownIcon = CreateImageIcon("/SelteVio/Images/mute_off_down.png", m_muteMode.getWidth(), m_muteMode.getHeight(), "Mute Off Down");

      overrideOnIcon = CreateImageIcon("/SelteVio/Images/led_yellow_on.png", LED_WIDTH, LED_HEIGHT, "override On");
      overrideOffIcon = CreateImageIcon("/SelteVio/Images/led_off.png", LED_WIDTH, LED_HEIGHT, "override Off");
      overrideOnDownIcon = CreateImageIcon("/SelteVio/Images/led_yellow_down.png", LED_WIDTH, LED_HEIGHT, "override On Down");
      overrideOffDownIcon = CreateImageIcon("/SelteVio/Images/led_off_down.png", LED_WIDTH, LED_HEIGHT, "override Off Down");
      manualOnIcon = CreateImageIcon("/SelteVio/Images/manual_on.png", m_manualMode.getWidth(), m_manualMode.getHeight(), "Manual On");
      manualOffIcon = CreateImageIcon("/SelteVio/Images/manual_off.png", m_manualMode.getWidth(), m_manualMode.getHeight(), "Manual Off");
      manualOnDownIcon = CreateImageIcon("/SelteVio/Images/manual_on_down.png", m_manualMode.getWidth(), m_manualMode.getHeight(), "Manual On Down");
      manualOffDownIcon = CreateImageIcon("/SelteVio/Images/manual_off_down.png", m_manualMode.getWidth(), m_manualMode.getHeight(), "Manual Off Down");
      autoOnIcon = CreateImageIcon("/SelteVio/Images/auto_on.png", m_autoMode.getWidth(), m_autoMode.getHeight(), "Auto On");
      autoOffIcon = CreateImageIcon("/SelteVio/Images/auto_off.png", m_autoMode.getWidth(), m_autoMode.getHeight(), "Auto Off");
      autoOnDownIcon = CreateImageIcon("/SelteVio/Images/auto_on_down.png", m_autoMode.getWidth(), m_autoMode.getHeight(), "Auto On Down");
      autoOffDownIcon = CreateImageIcon("/SelteVio/Images/auto_off_down.png", m_autoMode.getWidth(), m_autoMode.getHeight(), "Auto Off Down");
      bypassOnIcon = CreateImageIcon("/SelteVio/Images/bypass_on.png", m_bypass.getWidth(), m_bypass.getHeight(), "Bypass On");
      bypassOffIcon = CreateImageIcon("/SelteVio/Images/bypass_off.png", m_bypass.getWidth(), m_bypass.getHeight(), "Bypass Off");
      bypassOnDownIcon = CreateImageIcon("/SelteVio/Images/bypass_on_down.png", m_bypass.getWidth(), m_bypass.getHeight(), "Bypass On Down");
      bypassOffDownIcon = CreateImageIcon("/SelteVio/Images/bypass_off_down.png", m_bypass.getWidth(), m_bypass.getHeight(), "Bypass Off Down");
      offLEDIcon = CreateImageIcon("/SelteVio/Images/led_off.png", m_signalLED.getWidth(), m_signalLED.getHeight(), "Off LED");
      greenLEDIcon = CreateImageIcon("/SelteVio/Images/led_green_on.png", m_signalLED.getWidth(), m_signalLED.getHeight(), "Off LED");
      redLEDIcon = CreateImageIcon("/SelteVio/Images/led_red_on.png", m_signalLED.getWidth(), m_signalLED.getHeight(), "Red LED");

      // No bounds have been set on this panel yet, so getWidth and getHeight return 0 and
      // CreateImageIcon keeps the backgrounds at their own size. paintComponent stretches them at
      // draw time. Only the extracted Image objects are kept.
      bgImageIcon = CreateImageIcon("/SelteVio/Images/greyBG.jpg", this.getWidth(), this.getHeight(), "Background");
      bgImage = bgImageIcon.getImage();
      bgImageIcon = CreateImageIcon("/SelteVio/Images/blueGrain.jpg", this.getWidth(), this.getHeight(), "Background");
      bgBlueImage = bgImageIcon.getImage();
      bgImageIcon = CreateImageIcon("/SelteVio/Images/greenGrain.jpg", this.getWidth(), this.getHeight(), "Background");
      bgGreenImage = bgImageIcon.getImage();

      presetOffLEDIcon = CreateImageIcon("/SelteVio/Images/led_off.png", LED_WIDTH, LED_HEIGHT, "Off LED");
      presetGreenLEDIcon = CreateImageIcon("/SelteVio/Images/led_green_on.png", LED_WIDTH, LED_HEIGHT, "Off LED");
      presetRedLEDIcon = CreateImageIcon("/SelteVio/Images/led_red_on.png", LED_WIDTH, LED_HEIGHT, "Red LED");
      presetYellowLEDIcon = CreateImageIcon("/SelteVio/Images/led_yellow_on.png", LED_WIDTH, LED_HEIGHT, "Red LED");

      presetOffLEDDownIcon = CreateImageIcon("/SelteVio/Images/led_off.png", LED_WIDTH, LED_HEIGHT, "Off LED Down");
      presetGreenLEDDownIcon = CreateImageIcon("/SelteVio/Images/led_green_on.png", LED_WIDTH, LED_HEIGHT, "Off LED Down");
      presetRedLEDDownIcon = CreateImageIcon("/SelteVio/Images/led_red_on.png", LED_WIDTH, LED_HEIGHT, "Red LED Down");
      presetYellowLEDDownIcon = CreateImageIcon("/SelteVio/Images/led_yellow_on.png", LED_WIDTH, LED_HEIGHT, "Red LED Down");

      // Each button gets an off icon, an on icon shown while selected, and an off-down pressed
      // icon. The set methods and listeners later swap the pressed icon to the on-down version
      // when the state turns on.
      m_muteMode.setIcon(muteOffIcon);
      m_muteMode.setSelectedIcon(muteOnIcon);
      m_muteMode.setPressedIcon(muteOffDownIcon);

      m_manualMode.setIcon(manualOffIcon);
      m_manualMode.setSelectedIcon(manualOnIcon);
      m_manualMode.setPressedIcon(manualOffDownIcon);

      m_autoMode.setIcon(autoOffIcon);
      m_autoMode.setSelectedIcon(autoOnIcon);
      m_autoMode.setPressedIcon(autoOffDownIcon);

      m_bypass.setIcon(bypassOffIcon);
      m_bypass.setSelectedIcon(bypassOnIcon);
      m_bypass.setPressedIcon(bypassOffDownIcon);

      m_signalLED.setIcon(offLEDIcon);

      m_presetManual.setIcon(presetOffLEDIcon);
      m_presetManual.setSelectedIcon(presetYellowLEDIcon);
      m_presetManual.setPressedIcon(presetOffLEDDownIcon);

      m_presetAuto.setIcon(presetOffLEDIcon);
      m_presetAuto.setSelectedIcon(presetGreenLEDIcon);
      m_presetAuto.setPressedIcon(presetOffLEDDownIcon);

      m_presetMute.setIcon(presetOffLEDIcon);
      m_presetMute.setSelectedIcon(presetRedLEDIcon);
      m_presetMute.setPressedIcon(presetOffLEDDownIcon);

      m_override.setIcon(overrideOffIcon);
      m_override.setSelectedIcon(overrideOnIcon);
      m_override.setPressedIcon(overrideOffDownIcon);

      m_musicEnable.setIcon(presetOffLEDIcon);
      m_musicEnable.setSelectedIcon(presetYellowLEDIcon);
      m_musicEnable.setPressedIcon(presetOffLEDDownIcon);

      m_nomEnable.setIcon(presetOffLEDIcon);
      m_nomEnable.setSelectedIcon(presetYellowLEDIcon);
      m_nomEnable.setPressedIcon(presetOffLEDDownIcon);

      // Focus borders for the weight slider, swapped in and out by its focus handlers.
      lineBorder = BorderFactory.createLineBorder(new Color(0xcc, 0xcc, 0xcc));
      emptyBorder = BorderFactory.createEmptyBorder();

      // Shows the auto mix gain panel and hides the input and output panels, which sit at the same
      // bounds.
      setBarMode(barMode);

      // Both tables have 121 entries, indexes 0 to 120, and turn a raw level from UDPComm into a
      // bar value. agLevelTable targets m_bargraph's range; ioLevelTable targets the 0..120 range
      // of the input and output bars.
      ioLevelTable = new int[121];
      agLevelTable = new int[121];
      for (int i = 0; i < 121; ++i)
      {
         double fraction, dScale;

         // Indexes above 30 give an empty bar. Below that, each index lowers the fraction by 0.5
         // out of 15: index 0 gives 1.0, index 10 gives 0.667 and index 30 gives 0.0, which lines
         // up with the 0 to -15 labels on the gain scale.
         if (i > 30)
            fraction = 0.0;
         else
            fraction = (15.0 - (0.5 * i)) / 15.0;

         // m_bargraph keeps JProgressBar's default range of 0 to 100, so the value becomes 100
         // times the fraction. Adding 0.5 before the int cast rounds it: index 10 gives 66.67 +
         // 0.5, stored as 67.
         dScale = m_bargraph.getMaximum() - m_bargraph.getMinimum();

         dScale = (dScale * fraction) + m_bargraph.getMinimum();

         agLevelTable[i] = (int)(dScale + 0.5);
         // Piecewise fall from 120 at index 0 to 0 at index 120. The first 24 steps drop 2 each
         // (index 23 gives 74), the next 48 drop 1 each (24 gives 72, 71 gives 25), and the rest
         // drop 0.5 with truncation (72 gives 24, 73 gives 23, 120 gives 0).
         if (i < 24)
            ioLevelTable[i] = 120 - (2 * i);
         else if (i < 72)
            ioLevelTable[i] = 96 - i;
         else if (i <= 120)
            ioLevelTable[i] = (int)(60.0 - (0.5 * i));
         else
            ioLevelTable[i] = 0;
      }

      // Made non-opaque so the group background painted by paintComponent shows behind the slider.
      m_channelWeightSlider.setOpaque(false);

   }

   /**
    * Builds every child with absolute bounds on a null layout, so moving a control means changing
    * its setBounds here. ExtendedForm depends on m_bottomControls being one block it can move.
    * Each listener only forwards to the matching private handler below.
    */
   private void initComponents()
   {

      m_bypass = new javax.swing.JButton();
      m_channelWeightSlider = new javax.swing.JSlider();
      m_channelWeightEdit = new javax.swing.JTextField();
      m_override = new javax.swing.JButton();
      m_signalLED = new javax.swing.JLabel();
      jSeparator1 = new javax.swing.JSeparator();
      jOutputPeak = new javax.swing.JPanel();
      jLabel37 = new javax.swing.JLabel();
      jLabel38 = new javax.swing.JLabel();
      jLabel39 = new javax.swing.JLabel();
      jLabel40 = new javax.swing.JLabel();
      jLabel41 = new javax.swing.JLabel();
      jLabel42 = new javax.swing.JLabel();
      jLabel43 = new javax.swing.JLabel();
      jLabel44 = new javax.swing.JLabel();
      m_outputBar = new javax.swing.JProgressBar();
      jAutoMixGain = new javax.swing.JPanel();
      jLabel22 = new javax.swing.JLabel();
      jLabel23 = new javax.swing.JLabel();
      jLabel16 = new javax.swing.JLabel();
      jLabel17 = new javax.swing.JLabel();
      jLabel18 = new javax.swing.JLabel();
      jLabel19 = new javax.swing.JLabel();
      jLabel20 = new javax.swing.JLabel();
      jLabel21 = new javax.swing.JLabel();
      m_bargraph = new javax.swing.JProgressBar();
      jInputPeak = new javax.swing.JPanel();
      jLabel29 = new javax.swing.JLabel();
      jLabel30 = new javax.swing.JLabel();
      jLabel31 = new javax.swing.JLabel();
      jLabel32 = new javax.swing.JLabel();
      jLabel33 = new javax.swing.JLabel();
      jLabel34 = new javax.swing.JLabel();
      jLabel35 = new javax.swing.JLabel();
      jLabel36 = new javax.swing.JLabel();
      m_inputBar = new javax.swing.JProgressBar();
      m_overrideLabel = new javax.swing.JLabel();
      jLabel3 = new javax.swing.JLabel();
      m_weightLabel = new javax.swing.JLabel();
      m_groupBtn = new javax.swing.JButton();
      m_groupLabel = new javax.swing.JLabel();
      m_nomEnable = new javax.swing.JButton();
      m_nomEnableLabel = new javax.swing.JLabel();
      m_musicEnable = new javax.swing.JButton();
      m_musicEnableLabel = new javax.swing.JLabel();
      m_bottomControls = new javax.swing.JPanel();
      m_manualMode = new javax.swing.JButton();
      m_autoMode = new javax.swing.JButton();
      m_muteMode = new javax.swing.JButton();
      m_presetManualLabel = new javax.swing.JLabel();
      m_presetManual = new javax.swing.JButton();
      m_presetAutoLabel = new javax.swing.JLabel();
      m_presetAuto = new javax.swing.JButton();
      m_presetMuteLabel = new javax.swing.JLabel();
      m_presetMute = new javax.swing.JButton();
      m_modeSeparator = new javax.swing.JSeparator();
      jSeparator2 = new javax.swing.JSeparator();
      m_channelNumber = new javax.swing.JLabel();
      m_channelName = new javax.swing.JTextField();

      setBackground(new java.awt.Color(38, 38, 38));
      setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
      setForeground(new java.awt.Color(255, 255, 255));
      // Minimum, preferred and maximum sizes are all 108 by 582, so a parent layout keeps every
      // strip the same fixed size.
      setMaximumSize(new java.awt.Dimension(108, 582));
      setMinimumSize(new java.awt.Dimension(108, 582));
      setPreferredSize(new java.awt.Dimension(108, 582));
      setLayout(null);

      m_bypass.setBackground(new java.awt.Color(0, 0, 0));
      m_bypass.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/bypass_off.png"))); // NOI18N
      m_bypass.setToolTipText("Click to bypass channel.");
      m_bypass.setAlignmentY(0.0F);
      m_bypass.setBorder(null);
      m_bypass.setContentAreaFilled(false);
      m_bypass.setFocusable(false);
      m_bypass.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      m_bypass.setIconTextGap(0);
      m_bypass.setMargin(new java.awt.Insets(0, 0, 0, 0));
      m_bypass.setMaximumSize(new java.awt.Dimension(36, 36));
      m_bypass.setMinimumSize(new java.awt.Dimension(36, 36));
      m_bypass.setPreferredSize(new java.awt.Dimension(24, 24));
      m_bypass.setSize(new java.awt.Dimension(50, 50));
      m_bypass.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_bypassActionPerformed(evt);
         }
      });
      add(m_bypass);
      m_bypass.setBounds(46, 8, 50, 50);

      m_channelWeightSlider.setBackground(new java.awt.Color(38, 38, 38));
      m_channelWeightSlider.setForeground(new java.awt.Color(160, 160, 160));
      // Range 0 to 90, one step per 0.5 of weight. Value 60 stands for a weight of 0 and is also
      // the Ctrl-click reset position. The mapping itself is in m_channelWeightSliderStateChanged
      // and UpdateSlider.
      m_channelWeightSlider.setMaximum(90);
      m_channelWeightSlider.setOrientation(javax.swing.JSlider.VERTICAL);
      m_channelWeightSlider.setToolTipText("Control Click to reset to 0dB.");
      m_channelWeightSlider.setValue(60);
      // The slider and the edit field name each other as the next focusable component, so Tab
      // moves between the two.
      m_channelWeightSlider.setNextFocusableComponent(m_channelWeightEdit);
      m_channelWeightSlider.setPreferredSize(new java.awt.Dimension(22, 118));
      m_channelWeightSlider.addMouseListener(new java.awt.event.MouseAdapter()
      {
         @Override
         public void mouseReleased(java.awt.event.MouseEvent evt)
         {
            m_channelWeightSliderMouseReleased(evt);
         }
      });
      m_channelWeightSlider.addChangeListener(new javax.swing.event.ChangeListener()
      {
         public void stateChanged(javax.swing.event.ChangeEvent evt)
         {
            m_channelWeightSliderStateChanged(evt);
         }
      });
      m_channelWeightSlider.addFocusListener(new java.awt.event.FocusAdapter()
      {
         @Override
         public void focusGained(java.awt.event.FocusEvent evt)
         {
            m_channelWeightSliderFocusGained(evt);
         }

         @Override
         public void focusLost(java.awt.event.FocusEvent evt)
         {
            m_channelWeightSliderFocusLost(evt);
         }
      });
      add(m_channelWeightSlider);
      m_channelWeightSlider.setBounds(60, 88, 30, 128);

      m_channelWeightEdit.setBackground(new java.awt.Color(190, 190, 190));
      m_channelWeightEdit.setFont(new java.awt.Font("Tahoma", 1, 10));
      m_channelWeightEdit.setHorizontalAlignment(javax.swing.JTextField.CENTER);
      // Placeholder text, replaced through setChannelWeight by the first channelWeight property
      // from UDPComm.
      m_channelWeightEdit.setText("-100.0");
      m_channelWeightEdit.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
      m_channelWeightEdit.setNextFocusableComponent(m_channelWeightSlider);
      m_channelWeightEdit.addMouseListener(new java.awt.event.MouseAdapter()
      {
         @Override
         public void mousePressed(java.awt.event.MouseEvent evt)
         {
            m_channelWeightEditMousePressed(evt);
         }
      });
      m_channelWeightEdit.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
      {
         @Override
         public void mouseDragged(java.awt.event.MouseEvent evt)
         {
            m_channelWeightEditMouseDragged(evt);
         }
      });
      m_channelWeightEdit.addFocusListener(new java.awt.event.FocusAdapter()
      {
         @Override
         public void focusLost(java.awt.event.FocusEvent evt)
         {
            m_channelWeightEditFocusLost(evt);
         }
      });
      m_channelWeightEdit.addKeyListener(new java.awt.event.KeyAdapter()
      {
         @Override
         public void keyReleased(java.awt.event.KeyEvent evt)
         {
            m_channelWeightEditKeyReleased(evt);
         }
      });
      add(m_channelWeightEdit);
      m_channelWeightEdit.setBounds(50, 217, 50, 25);

      m_override.setBackground(new java.awt.Color(100, 100, 100));
      m_override.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
      m_override.setToolTipText("Click to change channel override.");
      m_override.setAlignmentY(0.0F);
      m_override.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      m_override.setFocusable(false);
      m_override.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      m_override.setIconTextGap(0);
      m_override.setInheritsPopupMenu(true);
      m_override.setMargin(new java.awt.Insets(0, 0, 0, 0));
      m_override.setMaximumSize(new java.awt.Dimension(36, 36));
      m_override.setMinimumSize(new java.awt.Dimension(36, 36));
      m_override.setOpaque(true);
      m_override.setPreferredSize(new java.awt.Dimension(37, 37));
      m_override.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_yellow_on.png"))); // NOI18N
      m_override.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_overrideActionPerformed(evt);
         }
      });
      add(m_override);
      m_override.setBounds(58, 274, 42, 24);

      m_signalLED.setBackground(new java.awt.Color(150, 150, 150));
      m_signalLED.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/off_led.jpg"))); // NOI18N
      m_signalLED.setFocusable(false);
      m_signalLED.setIconTextGap(0);
      add(m_signalLED);
      m_signalLED.setBounds(11, 36, 24, 12);

      jSeparator1.setBackground(new java.awt.Color(100, 100, 100));
      jSeparator1.setForeground(new java.awt.Color(100, 100, 100));
      jSeparator1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED, java.awt.Color.gray, java.awt.Color.gray, java.awt.Color.black, java.awt.Color.black));
      add(jSeparator1);
      jSeparator1.setBounds(1, 254, 105, 2);

      jOutputPeak.setBackground(new java.awt.Color(38, 38, 38));
      jOutputPeak.setForeground(new java.awt.Color(255, 255, 255));
      jOutputPeak.setOpaque(false);
      jOutputPeak.setLayout(null);

      jLabel37.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      jLabel37.setForeground(new java.awt.Color(204, 204, 204));
      jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel37.setText("output");
      jLabel37.setFocusable(false);
      jOutputPeak.add(jLabel37);
      jLabel37.setBounds(4, 0, 54, 15);

      jLabel38.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      jLabel38.setForeground(new java.awt.Color(204, 204, 204));
      jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel38.setText("level");
      jLabel38.setFocusable(false);
      jOutputPeak.add(jLabel38);
      jLabel38.setBounds(16, 12, 30, 15);

      jLabel39.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel39.setForeground(new java.awt.Color(204, 204, 204));
      jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel39.setText("0");
      jOutputPeak.add(jLabel39);
      jLabel39.setBounds(0, 26, 18, 15);

      jLabel40.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel40.setForeground(new java.awt.Color(204, 204, 204));
      jLabel40.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel40.setText("-6");
      jOutputPeak.add(jLabel40);
      jLabel40.setBounds(0, 54, 18, 15);

      jLabel41.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel41.setForeground(new java.awt.Color(204, 204, 204));
      jLabel41.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel41.setText("-12");
      jOutputPeak.add(jLabel41);
      jLabel41.setBounds(0, 84, 18, 15);

      jLabel42.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel42.setForeground(new java.awt.Color(204, 204, 204));
      jLabel42.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel42.setText("-24");
      jOutputPeak.add(jLabel42);
      jLabel42.setBounds(0, 114, 18, 15);

      jLabel43.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel43.setForeground(new java.awt.Color(204, 204, 204));
      jLabel43.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel43.setText("-36");
      jOutputPeak.add(jLabel43);
      jLabel43.setBounds(0, 144, 18, 15);

      jLabel44.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel44.setForeground(new java.awt.Color(204, 204, 204));
      jLabel44.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel44.setText("-60");
      jOutputPeak.add(jLabel44);
      jLabel44.setBounds(0, 174, 18, 15);

      m_outputBar.setBackground(new java.awt.Color(0, 0, 0));
      m_outputBar.setForeground(new java.awt.Color(0, 255, 204));
      // A maximum of 120 matches the top value of ioLevelTable, so raw level 0 fills the bar.
      m_outputBar.setMaximum(120);
      m_outputBar.setOrientation(javax.swing.JProgressBar.VERTICAL);
      m_outputBar.setBorderPainted(false);
      m_outputBar.setFocusable(false);
      m_outputBar.addMouseListener(new java.awt.event.MouseAdapter()
      {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            m_outputBarMouseClicked(evt);
         }
      });
      jOutputPeak.add(m_outputBar);
      m_outputBar.setBounds(24, 32, 14, 150);

      // The output, auto mix and input panels all sit at bounds 3,62,58,189, stacked on top of
      // each other. setBarMode makes one of them visible at a time.
      add(jOutputPeak);
      jOutputPeak.setBounds(3, 62, 58, 189);

      jAutoMixGain.setBackground(new java.awt.Color(38, 38, 38));
      jAutoMixGain.setForeground(new java.awt.Color(255, 255, 255));
      jAutoMixGain.setOpaque(false);
      jAutoMixGain.setLayout(null);

      jLabel22.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      jLabel22.setForeground(new java.awt.Color(204, 204, 204));
      jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel22.setText("auto mix");
      jLabel22.setFocusable(false);
      jAutoMixGain.add(jLabel22);
      jLabel22.setBounds(0, 0, 54, 15);

      jLabel23.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      jLabel23.setForeground(new java.awt.Color(204, 204, 204));
      jLabel23.setText("gain");
      jLabel23.setFocusable(false);
      jAutoMixGain.add(jLabel23);
      jLabel23.setBounds(16, 12, 30, 15);

      jLabel16.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel16.setForeground(new java.awt.Color(204, 204, 204));
      jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel16.setText("0");
      jAutoMixGain.add(jLabel16);
      jLabel16.setBounds(0, 26, 18, 15);

      jLabel17.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel17.setForeground(new java.awt.Color(204, 204, 204));
      jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel17.setText("-3");
      jAutoMixGain.add(jLabel17);
      jLabel17.setBounds(0, 54, 18, 15);

      jLabel18.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel18.setForeground(new java.awt.Color(204, 204, 204));
      jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel18.setText("-6");
      jAutoMixGain.add(jLabel18);
      jLabel18.setBounds(0, 84, 18, 15);

      jLabel19.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel19.setForeground(new java.awt.Color(204, 204, 204));
      jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel19.setText("-9");
      jAutoMixGain.add(jLabel19);
      jLabel19.setBounds(0, 114, 18, 15);

      jLabel20.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel20.setForeground(new java.awt.Color(204, 204, 204));
      jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel20.setText("-12");
      jAutoMixGain.add(jLabel20);
      jLabel20.setBounds(0, 144, 18, 15);

      jLabel21.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel21.setForeground(new java.awt.Color(204, 204, 204));
      jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel21.setText("-15");
      jAutoMixGain.add(jLabel21);
      jLabel21.setBounds(0, 174, 18, 15);

      // No maximum is set, leaving the default 0 to 100. The constructor reads this range when it
      // builds agLevelTable, so changing it here also rescales the gain table.
      m_bargraph.setBackground(new java.awt.Color(0, 0, 0));
      m_bargraph.setForeground(new java.awt.Color(51, 255, 0));
      m_bargraph.setOrientation(javax.swing.JProgressBar.VERTICAL);
      m_bargraph.setBorderPainted(false);
      m_bargraph.setFocusable(false);
      m_bargraph.setOpaque(true);
      m_bargraph.addMouseListener(new java.awt.event.MouseAdapter()
      {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            m_bargraphMouseClicked(evt);
         }
      });
      jAutoMixGain.add(m_bargraph);
      m_bargraph.setBounds(24, 32, 14, 150);

      add(jAutoMixGain);
      jAutoMixGain.setBounds(3, 62, 58, 189);

      jInputPeak.setBackground(new java.awt.Color(38, 38, 38));
      jInputPeak.setForeground(new java.awt.Color(255, 255, 255));
      jInputPeak.setOpaque(false);
      jInputPeak.setLayout(null);

      jLabel29.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      jLabel29.setForeground(new java.awt.Color(204, 204, 204));
      jLabel29.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel29.setText("input");
      jLabel29.setFocusable(false);
      jInputPeak.add(jLabel29);
      jLabel29.setBounds(4, 0, 54, 15);

      jLabel30.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      jLabel30.setForeground(new java.awt.Color(204, 204, 204));
      jLabel30.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel30.setText("level");
      jLabel30.setFocusable(false);
      jInputPeak.add(jLabel30);
      jLabel30.setBounds(16, 12, 30, 15);

      jLabel31.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel31.setForeground(new java.awt.Color(204, 204, 204));
      jLabel31.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel31.setText("0");
      jInputPeak.add(jLabel31);
      jLabel31.setBounds(0, 26, 18, 15);

      jLabel32.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel32.setForeground(new java.awt.Color(204, 204, 204));
      jLabel32.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel32.setText("-6");
      jInputPeak.add(jLabel32);
      jLabel32.setBounds(0, 54, 18, 15);

      jLabel33.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel33.setForeground(new java.awt.Color(204, 204, 204));
      jLabel33.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel33.setText("-12");
      jInputPeak.add(jLabel33);
      jLabel33.setBounds(0, 84, 18, 15);

      jLabel34.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel34.setForeground(new java.awt.Color(204, 204, 204));
      jLabel34.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel34.setText("-24");
      jInputPeak.add(jLabel34);
      jLabel34.setBounds(0, 114, 18, 15);

      jLabel35.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel35.setForeground(new java.awt.Color(204, 204, 204));
      jLabel35.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel35.setText("-36");
      jInputPeak.add(jLabel35);
      jLabel35.setBounds(0, 144, 18, 15);

      jLabel36.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
      jLabel36.setForeground(new java.awt.Color(204, 204, 204));
      jLabel36.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel36.setText("-60");
      jInputPeak.add(jLabel36);
      jLabel36.setBounds(0, 174, 18, 15);

      m_inputBar.setBackground(new java.awt.Color(0, 0, 0));
      m_inputBar.setForeground(new java.awt.Color(255, 255, 0));
      m_inputBar.setMaximum(120);
      m_inputBar.setOrientation(javax.swing.JProgressBar.VERTICAL);
      m_inputBar.setBorderPainted(false);
      m_inputBar.setFocusable(false);
      m_inputBar.addMouseListener(new java.awt.event.MouseAdapter()
      {
         @Override
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            m_inputBarMouseClicked(evt);
         }
      });
      jInputPeak.add(m_inputBar);
      m_inputBar.setBounds(24, 32, 14, 150);

      add(jInputPeak);
      jInputPeak.setBounds(3, 62, 58, 189);

      m_overrideLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_overrideLabel.setForeground(new java.awt.Color(204, 204, 204));
      m_overrideLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      m_overrideLabel.setText("override");
      add(m_overrideLabel);
      m_overrideLabel.setBounds(54, 254, 50, 21);

      jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      jLabel3.setForeground(new java.awt.Color(204, 204, 204));
      jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel3.setText("level");
      jLabel3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      add(jLabel3);
      jLabel3.setBounds(5, 14, 36, 21);

      m_weightLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_weightLabel.setForeground(new java.awt.Color(204, 204, 204));
      m_weightLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      m_weightLabel.setText("weight");
      m_weightLabel.setPreferredSize(new java.awt.Dimension(42, 21));
      add(m_weightLabel);
      m_weightLabel.setBounds(56, 64, 49, 21);

      m_groupBtn.setBackground(new java.awt.Color(100, 100, 100));
      m_groupBtn.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      m_groupBtn.setForeground(new java.awt.Color(255, 255, 0));
      m_groupBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
      m_groupBtn.setText("a");
      m_groupBtn.setToolTipText("Click to change group assignment.");
      m_groupBtn.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      m_groupBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      // Starts selected, with the same led_off image for both states, so selection does not change
      // its look. The letter text shows the group.
      m_groupBtn.setSelected(true);
      m_groupBtn.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
      m_groupBtn.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_groupBtnActionPerformed(evt);
         }
      });
      add(m_groupBtn);
      m_groupBtn.setBounds(7, 274, 42, 24);

      m_groupLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_groupLabel.setForeground(new java.awt.Color(204, 204, 204));
      m_groupLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      m_groupLabel.setText("group");
      add(m_groupLabel);
      m_groupLabel.setBounds(6, 254, 42, 21);

      m_nomEnable.setBackground(new java.awt.Color(100, 100, 100));
      m_nomEnable.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
      m_nomEnable.setToolTipText("Click to enable/disable  channel NOM.");
      m_nomEnable.setAlignmentY(0.0F);
      m_nomEnable.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      m_nomEnable.setFocusable(false);
      m_nomEnable.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      m_nomEnable.setIconTextGap(0);
      m_nomEnable.setInheritsPopupMenu(true);
      m_nomEnable.setMargin(new java.awt.Insets(0, 0, 0, 0));
      m_nomEnable.setMaximumSize(new java.awt.Dimension(36, 36));
      m_nomEnable.setMinimumSize(new java.awt.Dimension(36, 36));
      m_nomEnable.setOpaque(true);
      m_nomEnable.setPreferredSize(new java.awt.Dimension(37, 37));
      m_nomEnable.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_yellow_on.png"))); // NOI18N
      m_nomEnable.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_nomEnableActionPerformed(evt);
         }
      });
      add(m_nomEnable);
      m_nomEnable.setBounds(58, 318, 42, 24);

      m_nomEnableLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_nomEnableLabel.setForeground(new java.awt.Color(204, 204, 204));
      m_nomEnableLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      m_nomEnableLabel.setText("NOM");
      add(m_nomEnableLabel);
      m_nomEnableLabel.setBounds(59, 302, 42, 12);

      m_musicEnable.setBackground(new java.awt.Color(100, 100, 100));
      m_musicEnable.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
      m_musicEnable.setToolTipText("Switch between Speech System and Music System.");
      m_musicEnable.setAlignmentY(0.0F);
      m_musicEnable.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      m_musicEnable.setFocusable(false);
      m_musicEnable.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
      m_musicEnable.setIconTextGap(0);
      m_musicEnable.setInheritsPopupMenu(true);
      m_musicEnable.setMargin(new java.awt.Insets(0, 0, 0, 0));
      m_musicEnable.setMaximumSize(new java.awt.Dimension(36, 36));
      m_musicEnable.setMinimumSize(new java.awt.Dimension(36, 36));
      m_musicEnable.setOpaque(true);
      m_musicEnable.setPreferredSize(new java.awt.Dimension(37, 37));
      m_musicEnable.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_yellow_on.png"))); // NOI18N
      m_musicEnable.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_musicEnableActionPerformed(evt);
         }
      });
      add(m_musicEnable);
      m_musicEnable.setBounds(7, 318, 42, 24);

      m_musicEnableLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_musicEnableLabel.setForeground(new java.awt.Color(204, 204, 204));
      m_musicEnableLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      m_musicEnableLabel.setText("Music");
      add(m_musicEnableLabel);
      m_musicEnableLabel.setBounds(3, 298, 48, 21);

      m_bottomControls.setOpaque(false);
      m_bottomControls.setLayout(null);

      m_manualMode.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
      m_manualMode.setForeground(new java.awt.Color(255, 255, 255));
      m_manualMode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/manual_off.png"))); // NOI18N
      m_manualMode.setToolTipText("");
      m_manualMode.setBorder(null);
      m_manualMode.setContentAreaFilled(false);
      m_manualMode.setFocusable(false);
      m_manualMode.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      m_manualMode.setMargin(new java.awt.Insets(0, 0, 0, 0));
      m_manualMode.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_manualModeActionPerformed(evt);
         }
      });
      m_bottomControls.add(m_manualMode);
      m_manualMode.setBounds(5, 59, 50, 50);

      m_autoMode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/auto_off.png"))); // NOI18N
      m_autoMode.setToolTipText("");
      m_autoMode.setBorder(null);
      m_autoMode.setContentAreaFilled(false);
      m_autoMode.setFocusable(false);
      m_autoMode.setMargin(new java.awt.Insets(0, 0, 0, 0));
      // Auto mode shows as selected until a channel mode from UDPComm is drawn.
      m_autoMode.setSelected(true);
      m_autoMode.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_autoModeActionPerformed(evt);
         }
      });
      m_bottomControls.add(m_autoMode);
      m_autoMode.setBounds(5, 117, 50, 50);

      m_muteMode.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/mute_off.png"))); // NOI18N
      m_muteMode.setToolTipText("Click to select Mute Mode.");
      m_muteMode.setBorder(null);
      m_muteMode.setContentAreaFilled(false);
      m_muteMode.setFocusable(false);
      m_muteMode.setMargin(new java.awt.Insets(0, 0, 0, 0));
      m_muteMode.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_muteModeActionPerformed(evt);
         }
      });
      m_bottomControls.add(m_muteMode);
      m_muteMode.setBounds(5, 175, 50, 50);

      m_presetManualLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_presetManualLabel.setForeground(new java.awt.Color(204, 204, 204));
      m_presetManualLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      m_presetManualLabel.setText("preset");
      m_bottomControls.add(m_presetManualLabel);
      m_presetManualLabel.setBounds(58, 57, 46, 21);

      m_presetManual.setBackground(new java.awt.Color(100, 100, 100));
      m_presetManual.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
      m_presetManual.setToolTipText("Click to change preset to Manual.");
      m_presetManual.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      m_presetManual.setFocusable(false);
      m_presetManual.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      m_presetManual.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_yellow_on.png"))); // NOI18N
      m_presetManual.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_presetManualActionPerformed(evt);
         }
      });
      m_bottomControls.add(m_presetManual);
      m_presetManual.setBounds(61, 76, 40, 24);

      m_presetAutoLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_presetAutoLabel.setForeground(new java.awt.Color(204, 204, 204));
      m_presetAutoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      m_presetAutoLabel.setText("preset");
      m_bottomControls.add(m_presetAutoLabel);
      m_presetAutoLabel.setBounds(58, 115, 46, 21);

      m_presetAuto.setBackground(new java.awt.Color(100, 100, 100));
      m_presetAuto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
      m_presetAuto.setToolTipText("Click to change preset to Automatic.");
      m_presetAuto.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      m_presetAuto.setFocusable(false);
      m_presetAuto.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      m_presetAuto.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_green_on.png"))); // NOI18N
      m_presetAuto.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_presetAutoActionPerformed(evt);
         }
      });
      m_bottomControls.add(m_presetAuto);
      m_presetAuto.setBounds(61, 134, 40, 24);

      m_presetMuteLabel.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_presetMuteLabel.setForeground(new java.awt.Color(204, 204, 204));
      m_presetMuteLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      m_presetMuteLabel.setText("preset");
      m_bottomControls.add(m_presetMuteLabel);
      m_presetMuteLabel.setBounds(58, 173, 46, 21);

      m_presetMute.setBackground(new java.awt.Color(100, 100, 100));
      m_presetMute.setIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_off.png"))); // NOI18N
      m_presetMute.setToolTipText("Click to change preset to Mute.");
      m_presetMute.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
      m_presetMute.setFocusable(false);
      m_presetMute.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      m_presetMute.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/SelteVio/Images/led_red_on.png"))); // NOI18N
      m_presetMute.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            m_presetMuteActionPerformed(evt);
         }
      });
      m_bottomControls.add(m_presetMute);
      m_presetMute.setBounds(61, 192, 40, 24);

      m_modeSeparator.setBackground(new java.awt.Color(100, 100, 100));
      m_modeSeparator.setForeground(new java.awt.Color(100, 100, 100));
      m_modeSeparator.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED, java.awt.Color.gray, java.awt.Color.gray, java.awt.Color.black, java.awt.Color.black));
      m_bottomControls.add(m_modeSeparator);
      m_modeSeparator.setBounds(1, 48, 105, 2);

      jSeparator2.setBackground(new java.awt.Color(100, 100, 100));
      jSeparator2.setForeground(new java.awt.Color(100, 100, 100));
      jSeparator2.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED, java.awt.Color.gray, java.awt.Color.gray, java.awt.Color.black, java.awt.Color.black));
      m_bottomControls.add(jSeparator2);
      jSeparator2.setBounds(1, 8, 105, 2);

      m_channelNumber.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      m_channelNumber.setForeground(new java.awt.Color(204, 204, 204));
      m_channelNumber.setText("1");
      m_channelNumber.setFocusable(false);
      m_bottomControls.add(m_channelNumber);
      m_channelNumber.setBounds(5, 10, 28, 21);

      m_channelName.setBackground(new java.awt.Color(38, 38, 38));
      m_channelName.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
      m_channelName.setForeground(new java.awt.Color(255, 255, 51));
      m_channelName.setHorizontalAlignment(javax.swing.JTextField.CENTER);
      // Design-time text that the constructor overwrites with the default channel name.
      m_channelName.setText("Center Stage");
      m_channelName.setToolTipText("Click to edit channel name.");
      m_channelName.setBorder(null);
      m_channelName.setCaretColor(new java.awt.Color(255, 255, 255));
      m_channelName.setSelectedTextColor(new java.awt.Color(51, 51, 51));
      m_channelName.setSelectionColor(new java.awt.Color(255, 255, 255));
      m_channelName.addFocusListener(new java.awt.event.FocusAdapter()
      {
         @Override
         public void focusLost(java.awt.event.FocusEvent evt)
         {
            m_channelNameFocusLost(evt);
         }
      });
      m_channelName.addKeyListener(new java.awt.event.KeyAdapter()
      {
         @Override
         public void keyReleased(java.awt.event.KeyEvent evt)
         {
            m_channelNameKeyReleased(evt);
         }
      });
      m_bottomControls.add(m_channelName);
      m_channelName.setBounds(6, 30, 97, 19);

      add(m_bottomControls);
      // Placed at y 340 for the extended layout. ExtendedForm moves it up to 296 when the music
      // and NOM rows are hidden.
      m_bottomControls.setBounds(0, 340, 108, 265);
   }

   /**
    * super.paintComponent fills the background colour first. The chosen image is then stretched
    * over the whole panel, and Swing paints the child controls on top afterwards.
    */
   @Override
   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      // Uses the raw group number last reported: 2 draws the green grain, 3 the blue, and any
      // other value the grey image. A null image, from a missing resource, leaves only the plain
      // background colour.
      switch (groupAssign)
      {
        case 2:
           if (bgGreenImage != null)
             g.drawImage(bgGreenImage,0,0, this.getWidth(), this.getHeight(), this);
           break;
        case 3:
           if (bgBlueImage != null)
             g.drawImage(bgBlueImage,0,0, this.getWidth(), this.getHeight(), this);
           break;
        default:
           if (bgImage != null)
             g.drawImage(bgImage,0,0, this.getWidth(), this.getHeight(), this);
           break;
      }
   }

   /**
    * Loads an icon from the classpath relative to Channel and returns null when the resource is
    * not found. When w and h are both nonzero, the image is rescaled smoothly to exactly w by h,
    * ignoring its aspect ratio. A zero in either keeps the image at its own size.
    */
   public static ImageIcon CreateImageIcon(String path, int w, int h, String alt)
   {
      java.net.URL imgURL = Channel.class.getResource(path);

      if (imgURL == null)
         return null;
      else
      {
         ImageIcon imgIcon = new ImageIcon(imgURL);
         if ((w != 0) && (h != 0))
         {
           Image img;
           img = imgIcon.getImage();
           img = img.getScaledInstance(w, h, Image.SCALE_SMOOTH);
           imgIcon = new ImageIcon(img);
         }

         return imgIcon;
      }

   }

   /**
    * Binds the strip to one channel of a UDPComm, or unbinds it when udpComm is null. Per-channel
    * listeners are keyed by property name plus the channel index, so index 4 listens to bypass4.
    * Four properties without a suffix are shared by every strip.
    */
   public void SetUDPComm (int channelID, UDPComm udpComm)
   {
      // Removal must use the current m_channelNo before it is replaced below. Otherwise the old
      // registrations would stay attached and keep driving this strip.
      if (m_udpComm != null)
      {
         m_udpComm.removePropertyChangeListener(String.format("bypass%d", m_channelNo), UDPBypassListener);
         m_udpComm.removePropertyChangeListener(String.format("channelOverride%d", m_channelNo), UDPOverrideListener);
         m_udpComm.removePropertyChangeListener(String.format("channelMode%d", m_channelNo), UDPChannelModeListener);
         m_udpComm.removePropertyChangeListener(String.format("channelPreset%d", m_channelNo), UDPChannelPresetListener);
         m_udpComm.removePropertyChangeListener(String.format("autoMixGain%d", m_channelNo), UDPAutoMixGainListener);
         m_udpComm.removePropertyChangeListener(String.format("signalPresence%d", m_channelNo), UDPSignalPresenceListener);
         m_udpComm.removePropertyChangeListener(String.format("signalClip%d", m_channelNo), UDPSignalClipListener);
         m_udpComm.removePropertyChangeListener(String.format("channelName%d", m_channelNo), UDPChannelNameListener);
         m_udpComm.removePropertyChangeListener(String.format("inputPeak%d", m_channelNo), UDPInputPeakListener);
         m_udpComm.removePropertyChangeListener(String.format("outputPeak%d", m_channelNo), UDPOutputPeakListener);
         m_udpComm.removePropertyChangeListener(String.format("groupAssign%d", m_channelNo), UDPGroupAssignListener);
         m_udpComm.removePropertyChangeListener(String.format("channelWeight%d", m_channelNo), UDPChannelWeightListener);
         m_udpComm.removePropertyChangeListener(String.format("nomEnable%d", m_channelNo), UDPNOMEnableListener);
         m_udpComm.removePropertyChangeListener(String.format("useMusicRef%d", m_channelNo), UDPUseMusicRefListener);
         m_udpComm.removePropertyChangeListener("AES14Channels", UDPAES14ChannelsListener);
         m_udpComm.removePropertyChangeListener("adatAudio", UDPAdatAudioListener);
         m_udpComm.removePropertyChangeListener("blinkMute", UDPBlinkMuteListener);
         m_udpComm.removePropertyChangeListener("CP2Alive", UDPCP2AliveListener);
      }
      m_udpComm = udpComm;
      // With null the strip stays disconnected, and m_channelNo and the number label keep their
      // previous values.
      if (udpComm == null)
         return;

      // The label shows the index one-based, so index 0 appears as 1.
      m_channelNo = channelID;
      m_channelNumber.setText(String.format("%d", m_channelNo + 1));

      m_udpComm.addPropertyChangeListener(String.format("bypass%d",m_channelNo), UDPBypassListener);
      m_udpComm.addPropertyChangeListener(String.format("channelOverride%d", m_channelNo), UDPOverrideListener);
      m_udpComm.addPropertyChangeListener(String.format("channelMode%d", m_channelNo), UDPChannelModeListener);
      m_udpComm.addPropertyChangeListener(String.format("channelPreset%d", m_channelNo), UDPChannelPresetListener);
      m_udpComm.addPropertyChangeListener(String.format("autoMixGain%d", m_channelNo), UDPAutoMixGainListener);
      m_udpComm.addPropertyChangeListener(String.format("signalPresence%d", m_channelNo), UDPSignalPresenceListener);
      m_udpComm.addPropertyChangeListener(String.format("signalClip%d", m_channelNo), UDPSignalClipListener);
      m_udpComm.addPropertyChangeListener(String.format("channelName%d", m_channelNo), UDPChannelNameListener);
      m_udpComm.addPropertyChangeListener(String.format("inputPeak%d", m_channelNo), UDPInputPeakListener);
      m_udpComm.addPropertyChangeListener(String.format("outputPeak%d", m_channelNo), UDPOutputPeakListener);
      m_udpComm.addPropertyChangeListener(String.format("groupAssign%d", m_channelNo), UDPGroupAssignListener);
      m_udpComm.addPropertyChangeListener(String.format("channelWeight%d", m_channelNo), UDPChannelWeightListener);
      m_udpComm.addPropertyChangeListener(String.format("nomEnable%d", m_channelNo), UDPNOMEnableListener);
      m_udpComm.addPropertyChangeListener(String.format("useMusicRef%d", m_channelNo), UDPUseMusicRefListener);
      m_udpComm.addPropertyChangeListener("AES14Channels", UDPAES14ChannelsListener);
      m_udpComm.addPropertyChangeListener("adatAudio", UDPAdatAudioListener);
      m_udpComm.addPropertyChangeListener("blinkMute", UDPBlinkMuteListener);
      m_udpComm.addPropertyChangeListener("CP2Alive", UDPCP2AliveListener);
   }

   
   /**
    * Sends the opposite of the last reported bypass state. The bypass field and button change only
    * when UDPBypassListener reports the new state. An IOException is logged and nothing else
    * changes.
    */
   private void m_bypassActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (m_udpComm == null)
         return;

      try
      {
         m_udpComm.setBypass(m_channelNo, !bypass);
      } catch (java.io.IOException ex)
      {
         Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
      }

   }

   /**
    * Like the other two mode buttons, this only requests a mode. The channelMode property coming
    * back is what selects the button; a JButton click does not select it.
    */
   private void m_manualModeActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (m_udpComm == null)
         return;

      try
      {
         m_udpComm.setChannelMode(m_channelNo, ChMode.MANUAL);
      } catch (java.io.IOException ex)
      {
         Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
      }

   }

   private void m_autoModeActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (m_udpComm == null)
         return;

      try
      {
         m_udpComm.setChannelMode(m_channelNo, ChMode.AUTOMIX);
      } catch (java.io.IOException ex)
      {
         Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   private void m_muteModeActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (m_udpComm == null)
         return;

      try
      {
         m_udpComm.setChannelMode(m_channelNo, ChMode.MUTE);
      } catch (java.io.IOException ex)
      {
         Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   /**
    * Commits a typed weight when the field loses focus, with the same steps as Enter in
    * m_channelWeightEditKeyReleased.
    */
   private void m_channelWeightEditFocusLost(java.awt.event.FocusEvent evt)
   {
      double weight;
      try
      {
         // NumberFormat.parse reads from the start of the text and stops at the first character it
         // cannot use, so 3.5dB gives 3.5. Text without a leading number throws ParseException.
         weight = decimalFormat.parse(m_channelWeightEdit.getText()).doubleValue();
      } catch (java.text.ParseException ex)
      {
         Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
         // Unparsable text falls back to the stored weight, so the steps below only redisplay it.
         weight = channelWeight;
      }
      // The value is clamped, rounded to 0.5 and shown at once. For example, typing 3.3 shows 3.5,
      // and typing 40 shows 15.0.
      weight = BoundCheckWeight(weight);
      m_channelWeightEdit.setText(String.format("%.1f", weight));

      // Only a changed weight is sent. Without a connection the field reverts to the stored
      // weight, since no property change will arrive to correct it.
      if (weight != channelWeight)
      {
         if (m_udpComm != null)
         {
            try
            {
               m_udpComm.setChannelWeight(m_channelNo, weight);
            } catch (java.io.IOException ex)
            {
               Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Marks the slider move that the reply will cause in setChannelWeight as coming from
            // code, so the slider handler skips it once instead of sending the weight back.
            isEditChange = true;
         }
         else
            m_channelWeightEdit.setText(String.format("%.1f", channelWeight));
      }
      // Returns the text to black and clears editingWeight, so weights from UDPComm are shown
      // again.
      m_channelWeightEdit.setForeground(Color.black);
      editingWeight = false;
   }

   /**
    * Enter commits like focus loss, and Escape restores the stored weight. Any other key, arrows
    * included, marks the field as being edited: the text turns red and UDPChannelWeightListener
    * ignores incoming weights until the edit ends.
    */
   private void m_channelWeightEditKeyReleased(java.awt.event.KeyEvent evt)
   {
      if (evt.getKeyCode() == KeyEvent.VK_ENTER)
      {
         double weight;
         try
         {
            weight = decimalFormat.parse(m_channelWeightEdit.getText()).doubleValue();
         } catch (java.text.ParseException ex)
         {
            Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
            weight = channelWeight;
         }
         weight = BoundCheckWeight(weight);
         m_channelWeightEdit.setText(String.format("%.1f", weight));

         if (weight != channelWeight)
         {
            if (m_udpComm != null)
            {
               try
               {
                  m_udpComm.setChannelWeight(m_channelNo, weight);
               } catch (java.io.IOException ex)
               {
                  Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
               }
               isEditChange = true;
            }
            else
            {
               m_channelWeightEdit.setText(String.format("%.1f", channelWeight));
            }
         }
         m_channelWeightEdit.setForeground(Color.black);
         editingWeight = false;
      }
      else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
         // Escape discards the typed text without sending anything.
         m_channelWeightEdit.setText(String.format("%.1f", channelWeight));
         m_channelWeightEdit.setForeground(Color.black);
         editingWeight = false;
      }
      else
      {
         m_channelWeightEdit.setForeground(Color.red);
         editingWeight = true;
      }
   }

   /**
    * Sends the edited name if the text differs from channelName. channelName itself is left alone
    * here; it changes only when UDPChannelNameListener reports the name back.
    */
   private void m_channelNameFocusLost(java.awt.event.FocusEvent evt)
   {
      if (!channelName.equals(m_channelName.getText()))
      {
         if (m_udpComm != null)
         {
            try
            {
               m_udpComm.setChannelName(m_channelNo, m_channelName.getText());
            } catch (java.io.IOException ex)
            {
               Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
            }
         }
         else
            m_channelName.setText(channelName);
      }
      // Restores the normal yellow colour and lets incoming names update the field again.
      m_channelName.setForeground(new Color(255, 255, 51));
      editingName = false;
   }

   /**
    * Handles keys like the weight field. Enter sends a changed name, Escape restores channelName,
    * and any other key turns the text red so updates from UDPComm do not overwrite the typing.
    */
   private void m_channelNameKeyReleased(java.awt.event.KeyEvent evt)
   {
      if (evt.getKeyCode() == KeyEvent.VK_ENTER)
      {
         if (!channelName.equals(m_channelName.getText()))
         {
            if (m_udpComm != null)
            {
               try
               {
                  m_udpComm.setChannelName(m_channelNo, m_channelName.getText());
               } catch (java.io.IOException ex)
               {
                  Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
               }
            }
            else
               m_channelName.setText(channelName);
         }
         m_channelName.setForeground(new Color(255, 255, 51));
         editingName = false;
      }
      else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
         m_channelName.setText(channelName);
         m_channelName.setForeground(new Color(255, 255, 51));
         editingName = false;
      }
      else
      {
         m_channelName.setForeground(Color.red);
         editingName = true;
      }
   }

   /**
    * Requests the opposite of the last reported override. UDPOverrideListener later updates the
    * button and channelOverride.
    */
   private void m_overrideActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (m_udpComm == null)
         return;

      try
      {
         m_udpComm.setChannelOverride(m_channelNo, !channelOverride);
      } catch (java.io.IOException ex)
      {
         Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   /**
    * Double-clicks cycle the visible meter: auto mix gain to input, input to output, and output
    * back to auto mix. Leaving the gain meter needs allowBargraphChange, which setDevType turns
    * off for MODEL_E and MODEL_E1, so those types stay on the gain meter.
    */
   private void m_bargraphMouseClicked(java.awt.event.MouseEvent evt)
   {
      if (allowBargraphChange && (evt.getClickCount() >= 2))
         setBarMode(BarMode.BAR_INPUT_LEVEL);
   }

   private void m_outputBarMouseClicked(java.awt.event.MouseEvent evt)
   {
      if (evt.getClickCount() >= 2)
         setBarMode(BarMode.BAR_AUTOMIX_GAIN);
   }

   private void m_inputBarMouseClicked(java.awt.event.MouseEvent evt)
   {
      if (evt.getClickCount() >= 2)
         setBarMode(BarMode.BAR_OUTPUT_LEVEL);
   }

   /**
    * Preset requests are refused while the last reported state is bypassed; during bypass the
    * preset LEDs are all shown off.
    */
   private void m_presetManualActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (bypass)
         return;  // Ignore if channel bypassed

      if (m_udpComm != null)
      {
         try
         {
            m_udpComm.setChannelPreset(m_channelNo, ChMode.MANUAL);
         } catch (java.io.IOException ex)
         {
            Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
         }
      }
   }

   private void m_presetAutoActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (bypass)
         return;  // Ignore if channel bypassed

      if (m_udpComm != null)
      {
         try
         {
            m_udpComm.setChannelPreset(m_channelNo, ChMode.AUTOMIX);
         } catch (java.io.IOException ex)
         {
            Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
         }
      }
   }

   private void m_presetMuteActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (bypass)
         return;  // Ignore if channel bypassed

      if (m_udpComm != null)
      {
         try
         {
            m_udpComm.setChannelPreset(m_channelNo, ChMode.MUTE);
         } catch (java.io.IOException ex)
         {
            Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
         }
      }
   }

   /**
    * Maps slider 0..90 to a weight: value 60 is 0 dB, 1 is -29.5, and 90 is 15. Value 0 jumps
    * straight to WEIGHT_MIN rather than -30, unless it only shows a weight at or below -30.
    */
   private void m_channelWeightSliderStateChanged(javax.swing.event.ChangeEvent evt)
   {
      // Consumes the one pending skip set after a weight was sent, so the slider move made by
      // UpdateSlider when that weight comes back is not sent a second time.
      if (isEditChange)
      {
         isEditChange = false;
         return;
      }

      int val = m_channelWeightSlider.getValue();
      double weight;
      // UpdateSlider puts every weight at or below -30 at slider value 0, for example -50. Keeping
      // the stored weight in that case stops that slider update from turning -50 into WEIGHT_MIN.
      // Only a move down from a higher weight sends WEIGHT_MIN.
      if (val == 0)
         weight = (channelWeight <= -30.0) ? channelWeight : WEIGHT_MIN;
      else
         weight = (0.5 * val) - 30.0;

      // Nothing is sent when the mapped weight equals the stored one. Without a connection the
      // edit field is reset to the stored weight, while the slider stays where it was moved.
      if (weight != channelWeight)
      {
         if (m_udpComm != null)
         {
            try
            {
               m_udpComm.setChannelWeight(m_channelNo, weight);
            } catch (java.io.IOException ex)
            {
               Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Skips the slider event caused when the weight comes back. setChannelWeight clears
            // the flag again if that update does not move the slider.
            isEditChange = true;
         }
         else
            m_channelWeightEdit.setText(String.format("%.1f", channelWeight));
      }
   }

   /**
    * A light grey line border marks keyboard focus on the slider. Losing focus swaps in an empty
    * border.
    */
   private void m_channelWeightSliderFocusGained(java.awt.event.FocusEvent evt)
   {
      m_channelWeightSlider.setBorder(lineBorder);
   }

   private void m_channelWeightSliderFocusLost(java.awt.event.FocusEvent evt)
   {
      m_channelWeightSlider.setBorder(emptyBorder);
   }

   private void m_groupBtnActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (m_udpComm == null)
         return;

      // Steps through groups 1 to N_GROUPS starting from the last reported group. With N_GROUPS
      // equal to 3, group 2 requests 3 and group 3 wraps to 1. The letter and background change
      // only when groupAssign is reported back.
      int newGroup = (groupAssign % UDPComm.N_GROUPS) + 1;
      try
      {
         m_udpComm.setGroupAssign(m_channelNo, newGroup);
      } catch (java.io.IOException ex)
      {
         Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
      }
   }

   private void m_channelWeightSliderMouseReleased(java.awt.event.MouseEvent evt)
   {
      // Ctrl plus release puts the slider at 60. If that changes the value, the change listener
      // sends a weight of 0; if the slider already sits at 60, no change event fires and nothing
      // is sent.
      if ((evt.getModifiers() & java.awt.event.InputEvent.CTRL_MASK) != 0)
      {
         m_channelWeightSlider.setValue(60);
      }
   }

   /**
    * Toggles NOM enable relative to the last reported nomEnable. The button updates from
    * UDPNOMEnableListener.
    */
   private void m_nomEnableActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (m_udpComm != null)
      {
         try
         {
            m_udpComm.setChannelNOMEnable(m_channelNo, !nomEnable);
         } catch (java.io.IOException ex)
         {
            Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
         }
      }
   }

   /**
    * Toggles the music reference flag. UDPUseMusicRefListener updates the button and the weight or
    * thresh label.
    */
   private void m_musicEnableActionPerformed(java.awt.event.ActionEvent evt)
   {
      if (m_udpComm != null)
      {
         try
         {
            m_udpComm.setChannelUseMusicRef(m_channelNo, !useMusicRef);
         } catch (java.io.IOException ex)
         {
            Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
         }
      }
   }

   /**
    * Starts a drag on the weight field. The press point becomes the first anchor, and setting
    * lastDragUpdate to time 0 lets the first drag event pass the 100 ms throttle.
    */
   private void m_channelWeightEditMousePressed(java.awt.event.MouseEvent evt)
   {
      mousePressedLocation = evt.getPoint();
      lastDragUpdate = new Date(0);
   }

   /**
    * Dragging on the weight field changes the weight directly. Each event is measured from the
    * previous anchor, which then moves to the current point, so the weight follows incremental
    * movement rather than the distance from the original press.
    */
   private void m_channelWeightEditMouseDragged(java.awt.event.MouseEvent evt)
   {
      if (m_udpComm == null)
         return;

      Date now = new Date();
      Point currPoint = evt.getPoint();

      // Sends at most once per 100 ms. A throttled event still moves the anchor, so movement
      // inside that window is dropped rather than carried into the next send.
      if ((now.getTime() - lastDragUpdate.getTime()) < 100)
      {
         mousePressedLocation = currPoint;
         return;
      }

      // Also skips while UDPComm still has queued commands, again moving the anchor, so fast drags
      // cannot pile up weight commands.
      if (!m_udpComm.IsFIFOEmpty())
      {
         mousePressedLocation = currPoint;
         return; // Don't send command when queue isn't empty
      }

      lastDragUpdate = now;
      // SmallMaster.DoDrag is given the anchor, the current point, the stored weight, a 0.5 step
      // and the WEIGHT_MIN..WEIGHT_MAX bounds. The result is only sent; channelWeight and the
      // field change when the weight is reported back.
      double newWeight = SmallMaster.DoDrag(mousePressedLocation, currPoint, channelWeight, 0.5, WEIGHT_MIN, WEIGHT_MAX);
      if (newWeight != channelWeight)
      {
         try
         {
            m_udpComm.setChannelWeight(m_channelNo, newWeight);
         } catch (java.io.IOException ex)
         {
            Logger.getLogger(Channel.class.getName()).log(Level.SEVERE, null, ex);
         }
      }
      mousePressedLocation = currPoint;

   }

   /**
    * Selects which of the three stacked meter panels is visible.
    */
   public enum BarMode
   {

      BAR_AUTOMIX_GAIN, BAR_INPUT_LEVEL, BAR_OUTPUT_LEVEL
   }

   /**
    * Stores the mode, shows the matching panel and hides the other two. The hidden bars keep
    * receiving values, so switching shows current data at once.
    */
   public final void setBarMode(BarMode mode)
   {
      barMode = mode;

      switch (barMode)
      {
        case BAR_AUTOMIX_GAIN:
          jAutoMixGain.setVisible(true);
          jInputPeak.setVisible(false);
          jOutputPeak.setVisible(false);
          break;
        case BAR_INPUT_LEVEL:
          jAutoMixGain.setVisible(false);
          jInputPeak.setVisible(true);
          jOutputPeak.setVisible(false);
          break;
        case BAR_OUTPUT_LEVEL:
          jAutoMixGain.setVisible(false);
          jInputPeak.setVisible(false);
          jOutputPeak.setVisible(true);
          break;
        default:
          break;
      }
   }

   /**
    * Records the reported mode and redraws the three mode buttons so that one is selected. The
    * mode is stored before the guards, so setBypass(false) and a blink mute of 0 can redraw it
    * later.
    */
   public void setChannelMode(ChMode mode)
   {
      channelMode = mode;
      if (bypass)
         return;  // Ignore mode change if channel bypassed
      // lastBlinkMute starts at -1, so the buttons are not redrawn from channelMode until a
      // blinkMute value of 0 has arrived.
      if (lastBlinkMute != 0)
         return;  // Ignore mode change if blink mute active

      switch (channelMode)
      {
        case MANUAL:
          m_manualMode.setSelected(true);
          // The selected button gets its on-down pressed icon and the other two their off-down
          // icons, so pressing any button shows the down image of its current state.
          m_manualMode.setPressedIcon(manualOnDownIcon);
          m_autoMode.setSelected(false);
          m_autoMode.setPressedIcon(autoOffDownIcon);
          m_muteMode.setSelected(false);
          m_muteMode.setPressedIcon(muteOffDownIcon);
          break;
        case AUTOMIX:
          m_manualMode.setSelected(false);
          m_manualMode.setPressedIcon(manualOffDownIcon);
          m_autoMode.setSelected(true);
          m_autoMode.setPressedIcon(autoOnDownIcon);
          m_muteMode.setSelected(false);
          m_muteMode.setPressedIcon(muteOffDownIcon);
          break;
        case MUTE:
          m_manualMode.setSelected(false);
          m_manualMode.setPressedIcon(manualOffDownIcon);
          m_autoMode.setSelected(false);
          m_autoMode.setPressedIcon(autoOffDownIcon);
          m_muteMode.setSelected(true);
          m_muteMode.setPressedIcon(muteOnDownIcon);
          break;
        default:
          break;
      }
   }

   /**
    * Same pattern for the three preset LEDs, but with no bypass or blink-mute guard. The preset
    * buttons refuse clicks while bypassed instead.
    */
   public void setChannelPreset(ChMode mode)
   {
      channelPreset = mode;

      switch (channelPreset)
      {
        case MANUAL:
          m_presetManual.setSelected(true);
          m_presetManual.setPressedIcon(presetYellowLEDDownIcon);
          m_presetAuto.setSelected(false);
          m_presetAuto.setPressedIcon(presetOffLEDDownIcon);
          m_presetMute.setSelected(false);
          m_presetMute.setPressedIcon(presetOffLEDDownIcon);
          break;
        case AUTOMIX:
          m_presetManual.setSelected(false);
          m_presetManual.setPressedIcon(presetOffLEDDownIcon);
          m_presetAuto.setSelected(true);
          m_presetAuto.setPressedIcon(presetGreenLEDDownIcon);
          m_presetMute.setSelected(false);
          m_presetMute.setPressedIcon(presetOffLEDDownIcon);
          break;
        case MUTE:
          m_presetManual.setSelected(false);
          m_presetManual.setPressedIcon(presetOffLEDDownIcon);
          m_presetAuto.setSelected(false);
          m_presetAuto.setPressedIcon(presetOffLEDDownIcon);
          m_presetMute.setSelected(true);
          m_presetMute.setPressedIcon(presetRedLEDDownIcon);
          break;
        default:
          break;
      }
   }

   /**
    * Applies a reported bypass state. Bypassing blanks every mode and preset button, the override
    * LED, all three bars and the signal LED, but keeps the stored fields. Un-bypassing redraws all
    * of them from those fields.
    */
   public final void setBypass(boolean bypassIn)
   {
      bypass = bypassIn;
      m_bypass.setSelected(bypassIn);
      if (bypass)
      {
         m_manualMode.setSelected(false);
         m_autoMode.setSelected(false);
         m_muteMode.setSelected(false);
         m_presetManual.setSelected(false);
         m_presetAuto.setSelected(false);
         m_presetMute.setSelected(false);
         m_override.setSelected(false);
         m_bargraph.setValue(m_bargraph.getMinimum());
         m_inputBar.setValue(m_inputBar.getMinimum());
         m_outputBar.setValue(m_outputBar.getMinimum());
         m_bypass.setPressedIcon(bypassOnDownIcon);
         m_signalLED.setIcon(offLEDIcon);
      }
      else
      {
         // bypass is already false here, so setChannelMode passes its bypass guard; the blink-mute
         // guard still applies.
         setChannelMode(channelMode);
         setChannelPreset(channelPreset);
         m_override.setSelected(channelOverride);
         m_bargraph.setValue(autoMixGain);
         m_inputBar.setValue(inputLevel);
         m_outputBar.setValue(outputLevel);
         m_bypass.setPressedIcon(bypassOffDownIcon);

         UpdateSignalLED();
      }
   }

   /**
    * Clip takes priority over presence: red when clipping, green when a signal is present, off
    * otherwise. Clip and presence updates call this even during bypass.
    */
   private void UpdateSignalLED()
   {
      if (signalClip)
         m_signalLED.setIcon(redLEDIcon);
      else if (signalPresence)
         m_signalLED.setIcon(greenLEDIcon);
      else
         m_signalLED.setIcon(offLEDIcon);
   }

   /**
    * Turns a raw gain level into a bar value through agLevelTable, and levels above 30 show an
    * empty bar. The level indexes the table directly, so it must not be negative. The stored
    * autoMixGain is the bar value that setBypass reuses.
    */
   public void setAutoMixGain(int level)
   {
      if (level > 30)
      {
         autoMixGain = 0;
         m_bargraph.setValue(0);
      }
      else
      {
         // For example, level 0 fills the bar with 100, and level 10 gives 67.
         autoMixGain = agLevelTable[level];
         m_bargraph.setValue(autoMixGain);
      }
   }

   /**
    * Same scheme with ioLevelTable for the 0..120 input bar, and levels above 120 give 0. For
    * example, level 12 gives 96 and level 48 gives 48.
    */
   public void setInputLevel(int level)
   {
      if (level > 120)
      {
         inputLevel = 0;
         m_inputBar.setValue(0);
      }
      else
      {
         inputLevel = ioLevelTable[level];
         m_inputBar.setValue(inputLevel);
      }

   }

   /**
    * Output counterpart of setInputLevel, using the same table.
    */
   public void setOutputLevel(int level)
   {
      if (level > 120)
      {
         outputLevel = 0;
         m_outputBar.setValue(0);
      }
      else
      {
         outputLevel = ioLevelTable[level];
         m_outputBar.setValue(outputLevel);
      }

   }


   /**
    * Shows letter a, b or c for groups 1 to 3; other numbers leave the letter unchanged. It reads
    * m_udpComm, which is set whenever UDPGroupAssignListener is attached.
    */
   private void UpdateGroup(int newGroup)
   {
      // When UDPComm reports no group-specific master, the letter is forced to a. groupAssign and
      // the background colour still follow the reported group.
      if (!m_udpComm.getGroupSpecificMaster())
         newGroup = 1;

      switch (newGroup)
      {
        case 1:
          m_groupBtn.setText("a");
          break;
        case 2:
          m_groupBtn.setText("b");
          break;
        case 3:
          m_groupBtn.setText("c");
          break;
        default:
          break;
      }

      this.updateUI();
   }

   /**
    * Clamps a weight to WEIGHT_MIN..WEIGHT_MAX and rounds it to the nearest 0.5, with halves
    * rounded away from zero.
    */
   public static double BoundCheckWeight(double weight)
   {
      if (weight < WEIGHT_MIN)
         weight = WEIGHT_MIN;
      if (weight > WEIGHT_MAX)
         weight = WEIGHT_MAX;

      // Doubling, adding ±0.5 and truncating toward zero gives whole half-steps. 3.3 becomes 7.1,
      // truncated to 7, so 3.5. 3.2 becomes 6.9, truncated to 6, so 3.0. -3.3 becomes -7.1,
      // truncated to -7, so -3.5.
      return 0.5 * (int) ((weight * 2.0) + (weight > 0 ? 0.5 : -0.5));
   }

   /**
    * Inverse of the slider mapping: value = (weight + 30) × 2, rounded. For example, -12.5 gives
    * 35, 0 gives 60 and 15 gives 90. Every weight from -30 down to WEIGHT_MIN sits at 0.
    */
   private void UpdateSlider()
   {
      if (channelWeight <= -30.0)
         m_channelWeightSlider.setValue(0);
      else
         m_channelWeightSlider.setValue((int) (((channelWeight + 30.0) * 2.0) + 0.5));
   }

   /**
    * Applies a reported weight: it stores it clamped and rounded, shows it in the field and moves
    * the slider. Moving the slider fires its change listener, which is where a pending
    * isEditChange is consumed.
    */
   private void setChannelWeight(double weight)
   {
      channelWeight = BoundCheckWeight(weight);
      m_channelWeightEdit.setText(String.format("%.1f", channelWeight));
      UpdateSlider();
      // A skip the slider did not use (it already showed this weight) must not eat the next move.
      isEditChange = false;
   }

   /**
    * Switches between two layouts. The extended one shows the music and NOM rows and puts the
    * bottom block at y 340; the compact one hides those rows and raises the block to 296 to close
    * the gap.
    */
   public void ExtendedForm(boolean extended)
   {
      if (extended)
      {
         m_musicEnable.setVisible(true);
         m_musicEnableLabel.setVisible(true);
         m_nomEnable.setVisible(true);
         m_nomEnableLabel.setVisible(true);
         m_bottomControls.setLocation(0, 340);

         // In extended form the weight label reads thresh while the music reference is on; the
         // compact form shows weight.
         if (useMusicRef)
            m_weightLabel.setText("thresh");
         else
            m_weightLabel.setText("weight");
      }
      else
      {
         m_musicEnable.setVisible(false);
         m_musicEnableLabel.setVisible(false);
         m_nomEnable.setVisible(false);
         m_nomEnableLabel.setVisible(false);
         m_bottomControls.setLocation(0, 296);
         m_weightLabel.setText("weight");
      }
   }

   /**
    * Adapts the strip to a device type. The weight label is reset first. Each listed case then
    * sets the group controls, whether the meter can be switched, and the layout form; an unlisted
    * type leaves those as they were.
    */
   public void setDevType(DevType devType)
   {
      this.devType = devType;
      m_weightLabel.setText("weight");

      switch (devType)
      {
        case MODEL_E1:
        case MODEL_E:
          m_groupBtn.setVisible(false);
          m_groupLabel.setVisible(false);
          allowBargraphChange = false;
          // MODEL_E and MODEL_E1 show the gain meter, but barMode is put back to the earlier
          // choice. A later device type that allows switching then restores the meter previously
          // picked.
          BarMode origBarMode = barMode;
          setBarMode(BarMode.BAR_AUTOMIX_GAIN);
          barMode = origBarMode;
          ExtendedForm(false);
          break;
        case MODEL_E1A:
          m_groupBtn.setVisible(true);
          m_groupLabel.setVisible(true);
          allowBargraphChange = true;
          setBarMode(barMode);
          ExtendedForm(false);
          break;
        case MODEL_MY:
          m_groupBtn.setVisible(true);
          m_groupLabel.setVisible(true);
          allowBargraphChange = true;
          setBarMode(barMode);
          ExtendedForm(false);
          break;
        case MODEL_VN:
          m_groupBtn.setVisible(true);
          m_groupLabel.setVisible(true);
          allowBargraphChange = true;
          setBarMode(barMode);
          ExtendedForm(false);
          break;
        // MODEL_E2 and MODEL_E3 use the extended form with the music and NOM controls; the other
        // listed types use the compact form.
        case MODEL_E2:
        case MODEL_E3:
          m_groupBtn.setVisible(true);
          m_groupLabel.setVisible(true);
          allowBargraphChange = true;
          setBarMode(barMode);
          ExtendedForm(true);
          break;
        default:
          break;
      }
   }

   /**
    * These listeners are created with each instance and attached by SetUDPComm. Each casts the new
    * value to the type its property carries, such as Boolean, Integer, Double, String or ChMode.
    */
   PropertyChangeListener UDPBypassListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         setBypass((Boolean) evt.getNewValue());
      }
   };

   /**
    * Stores the override state and swaps the pressed icon to match. Unlike the mode buttons, this
    * redraw is not held back while bypassed.
    */
   PropertyChangeListener UDPOverrideListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         channelOverride = (Boolean) evt.getNewValue();
         m_override.setSelected(channelOverride);
         if (channelOverride)
            m_override.setPressedIcon(overrideOnDownIcon);
         else
            m_override.setPressedIcon(overrideOffDownIcon);
      }
   };

   PropertyChangeListener UDPNOMEnableListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         nomEnable = (Boolean) evt.getNewValue();
         m_nomEnable.setSelected(nomEnable);
         if (nomEnable)
            m_nomEnable.setPressedIcon(presetYellowLEDDownIcon);
         else
            m_nomEnable.setPressedIcon(presetOffLEDDownIcon);
      }
   };

   /**
    * The thresh label appears only when the music reference is on and the extended controls can
    * show. That is the same condition ExtendedForm is called with: not 14-channel, or adatAudio
    * set.
    */
   PropertyChangeListener UDPUseMusicRefListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         useMusicRef = (Boolean) evt.getNewValue();
         m_musicEnable.setSelected(useMusicRef);
         if (useMusicRef && (!is14Ch || adatAudio))
         {
            m_musicEnable.setPressedIcon(presetYellowLEDDownIcon);
            m_weightLabel.setText("thresh");
         }
         else
         {
            m_musicEnable.setPressedIcon(presetOffLEDDownIcon);
            m_weightLabel.setText("weight");
         }
      }
   };

   PropertyChangeListener UDPChannelNameListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         // Handled on the event thread: a comm thread's setText could deadlock with the event
         // thread repainting the field's selection.
         if (!java.awt.EventQueue.isDispatchThread())
         {
            java.awt.EventQueue.invokeLater(new Runnable()
            {
               public void run()
               {
                  propertyChange(evt);
               }
            });
            return;
         }
         // While the name is being typed, incoming names are dropped, not queued. channelName
         // keeps the older value, and Escape restores that.
         if (!editingName)
         {
            channelName = (String) evt.getNewValue();
            m_channelName.setText(channelName);
         }
      }
   };

   PropertyChangeListener UDPSignalClipListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         // Clip and presence arrive as separate properties and share UpdateSignalLED, so the LED
         // reflects the latest value of both flags.
         signalClip = (Boolean) evt.getNewValue();
         UpdateSignalLED();
      }
   };

   PropertyChangeListener UDPSignalPresenceListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         signalPresence = (Boolean) evt.getNewValue();
         UpdateSignalLED();
      }
   };

   PropertyChangeListener UDPChannelPresetListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         setChannelPreset((ChMode) evt.getNewValue());
      }
   };

   PropertyChangeListener UDPChannelModeListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         setChannelMode((ChMode) evt.getNewValue());
      }
   };

   /**
    * Gain and peak values arrive as Integer raw levels and go through the level tables in the set
    * methods.
    */
   PropertyChangeListener UDPAutoMixGainListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         setAutoMixGain((Integer) evt.getNewValue());
      }
   };

   PropertyChangeListener UDPInputPeakListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         setInputLevel((Integer) evt.getNewValue());
      }
   };

   PropertyChangeListener UDPOutputPeakListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         setOutputLevel((Integer) evt.getNewValue());
      }
   };

   PropertyChangeListener UDPGroupAssignListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         // The raw group number is kept for the background choice in paintComponent and for the
         // next step of the group button, even when UpdateGroup forces the letter to a.
         groupAssign = (Integer) evt.getNewValue();
         UpdateGroup(groupAssign);
      }
   };

   PropertyChangeListener UDPChannelWeightListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         // Handled on the event thread: a comm thread's setText could deadlock with the event
         // thread repainting the field's selection.
         if (!java.awt.EventQueue.isDispatchThread())
         {
            java.awt.EventQueue.invokeLater(new Runnable()
            {
               public void run()
               {
                  propertyChange(evt);
               }
            });
            return;
         }
         // Weights that arrive while the user types are dropped. channelWeight keeps its older
         // value until an update arrives after the edit ends.
         if (!editingWeight)
            setChannelWeight((Double) evt.getNewValue());
      }
   };

   PropertyChangeListener UDPCP2AliveListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         // While CP2Alive is true, the slider is disabled and the weight field is read-only; false
         // re-enables both.
         boolean cp2Alive = (Boolean) evt.getNewValue();
         m_channelWeightSlider.setEnabled(!cp2Alive);
         m_channelWeightEdit.setEditable(!cp2Alive);
      }
   };

   PropertyChangeListener UDPAES14ChannelsListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         // The extended form is used unless the unit reports 14 channels without adatAudio. For
         // example, is14Ch true with adatAudio false gives the compact form.
         is14Ch = (Boolean) evt.getNewValue();
         ExtendedForm(!is14Ch || adatAudio);
      }
   };

   PropertyChangeListener UDPAdatAudioListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         // adatAudio is stored as the inverse of the reported value. Only MODEL_E3 re-lays out
         // here; other types keep their form until the next AES14Channels update or setDevType
         // call.
         adatAudio = !(Boolean) evt.getNewValue();
         if (devType == DevType.MODEL_E3)
            ExtendedForm(!is14Ch || adatAudio);
      }
   };

   /**
    * Blink mute changes how the mode buttons look without touching channelMode. A value of 0
    * redraws the stored mode, 1 clears all three buttons, and 2 shows mute as selected.
    */
   PropertyChangeListener UDPBlinkMuteListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         int blinkMute = (Integer) evt.getNewValue();
         switch (blinkMute)
         {
           case 0: // disabled
             if (lastBlinkMute != 0)
             {
               // Set before the redraw, because setChannelMode returns early while lastBlinkMute
               // is not 0.
               lastBlinkMute = 0;
               setChannelMode(channelMode);
             }
             break;
           case 1: // all mode buttons off
             m_manualMode.setSelected(false);
             m_autoMode.setSelected(false);
             m_muteMode.setSelected(false);
             break;
           case 2: // Force muted
             m_manualMode.setSelected(false);
             m_autoMode.setSelected(false);
             m_muteMode.setSelected(true);
             break;
         }
         // Values outside 0 to 2 match no case but are still recorded here, so setChannelMode
         // stays held back until a 0 arrives.
         lastBlinkMute = blinkMute;
      }
   };

}
