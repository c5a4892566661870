package SelteVio;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;

/**
 * The small SmallMaster control panel. It contains meters that alternatively
 * show speech reference level, music reference level, and NOM gain limiting.
 * It also includes buttons to show the NOM view, and to show the full mixer.
 * The panel also has a selector button to switch between different input
 * types for those sound cards that have multiple sets of inputs.
 */
public class SmallMaster extends javax.swing.JPanel {

    /**
     * These are the possible bargraph types for the master control.
     */
    public enum MasterBargraphType {
        BARGRAPH_GAIN_LIMITING,     /// The meters show the NOM gain limiting
        BARGRAPH_SPEECH_REFERENCE,  /// The meters show the speech reference level
        BARGRAPH_MUSIC_REFERENCE,   /// The meters show the music reference level
    };

    /**
     * Holds the type of bargraph that is currently displayed in the small mixer
     * panel.
     */
    private MasterBargraphType bargraphType;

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
     * Device model of the connected array processor. It selects which input-switch command the
     * channel selector sends.
     */
    private UDPComm.DevType devType;

    private boolean bCardMode = false;  /// True if in card mode instead of channel mode.

    /**
     * Holds the current setting for the music threshold of each channel.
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
     * When the user is in the middle of editing a text box, this member is
     * set to the index in the autoMixDepth array of the text box that is
     * currently being edited. If no text is currently being edited, then
     * this is set to -1.
     */
    private int editingAutoMixDepth = -1;

    /**
     * Start point of the current drag step. It is reset to each event's position, so every step
     * measures only the movement since the previous event.
     */
    private Point mousePressedLocation;

    /**
     * The time of the last update sent during dragging on an indicator.
     * After a dragging update is sent, don't send the next one for at
     * least 100ms.
     */
    private Date lastDragUpdate;

    /**
     * Parses the auto-mix depth text typed by the user.
     */
    private NumberFormat decimalFormat;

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
    private JProgressBarInverted m_bargraphA;
    private JProgressBarInverted m_bargraphB;
    private JProgressBarInverted m_bargraphC;
    private javax.swing.JButton m_bargraphType;
    private ImagePanel m_nomView;
    private javax.swing.JButton m_showNOM;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Handles key releases in the three auto-mix depth fields. Enter commits, Escape reverts, and
     * any other key marks the field as being edited. Events from other components are ignored.
     */
    private void AutoMixDepthKeyReleased(java.awt.event.KeyEvent evt) {
        JTextField field = (javax.swing.JTextField)evt.getComponent();
        int numA;
        if( field == m_autoMixDepthATF) {
            numA = 0;
        } else if( field == m_autoMixDepthBTF) {
            numA = 1;
        } else if( field == m_autoMixDepthCTF) {
            numA = 2;
        } else {
            return;
        }
        if( evt.getKeyCode() == KeyEvent.VK_ENTER) {
            double value;
            try {
                // NumberFormat.parse reads only the leading number, so "12abc" yields 12. Text
                // with no leading number falls back to the stored value, so Enter then restores
                // it.
                value = decimalFormat.parse(field.getText()).doubleValue();
            } catch (ParseException e) {
                Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                value = autoMixDepth[numA];
            }
            // Clamp auto-mix depth to -60..0. For example, "-75" becomes -60.0 and "5" becomes
            // 0.0.
            if( value < -60.0) value = -60.0;
            if( value > 0.0) value = 0.0;
            field.setText(String.format("%.1f", value));
            // The stored value is not updated here.
            if( value != autoMixDepth[numA]) {//  The value has changed. Send update to the array processors
                if( m_udpComm != null) {
                    try {
                        m_udpComm.setAutoMixDepth(numA, value);
                    } catch (IOException e) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                    }
                } else {
                    // With no link nothing can be sent, so the field reverts to the stored value.
                    field.setText(String.format("%.1f", autoMixDepth[numA]));
                }
            }
            field.setForeground(Color.black);
            editingAutoMixDepth = -1;
        } else if( evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            field.setText(String.format("%.1f", autoMixDepth[numA]));
            field.setForeground(Color.black);
            editingAutoMixDepth = -1;
        } else {
            // Any other key, including arrows or Shift, marks this channel as being edited and
            // shows the text in red until Enter or Escape.
            field.setForeground(Color.red);
            editingAutoMixDepth = numA;
        }
    }

    /**
     * Sets the meter colour, direction, scale labels and current value for the chosen bargraph
     * type. Gain limiting is drawn inverted in orange with a 0 to -15 scale. Both reference levels
     * are drawn upright in green with the same 0 to -60 scale. Each level array needs at least
     * three entries, and a null type throws in the switch.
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
                m_barALabel_1.setText("6");
                m_barBLabel_1.setText("6");
                m_barCLabel_1.setText("6");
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
                m_barALabel_1.setText("6");
                m_barBLabel_1.setText("6");
                m_barCLabel_1.setText("6");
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
     * Cycles gain limiting, then speech reference, then music reference, then back to gain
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
        // Tell the device whether the NOM view is shown, when a link exists.
        if( m_udpComm != null) m_udpComm.SetNOMShown(false);
    }

    private void m_showNOMActionPerformed(ActionEvent evt) {
        m_nomView.setVisible(true);
        m_showNOM.setVisible(false);
        if( m_udpComm != null) m_udpComm.SetNOMShown(true);
    }

    private void m_showMixerActionPerformed(ActionEvent evt) {
        // The old and new values differ, so PropertyChangeSupport fires this on every click. The
        // mixer is then requested from the device.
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
private void m_nChannelSelActionPerformed(java.awt.event.ActionEvent evt) {
           // Requests the opposite of the current card mode. bCardMode itself is not changed here.
           // For MODEL_E1A the ADAT setting is always used. For MODEL_E3 the ADAT setting is used
           // with digital audio and the AES setting otherwise. Any other device type does nothing.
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
        // Epoch time makes the first drag event always pass the 100ms check.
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
        // Throttle to one update per 100ms. The start point still moves to p, so motion during a
        // skipped event is dropped rather than added to the next step.
        if( now.getTime() - lastDragUpdate.getTime() < 100) {
            mousePressedLocation = p;
            return;
        }
        // Also skip while the link still has queued output, so drags cannot pile up messages
        // faster than they are sent.
        if( !m_udpComm.IsFIFOEmpty()) {
            mousePressedLocation = p;
            return;
        }
        lastDragUpdate = now;
        double newValue;
        // The field name encodes the target: the low two bits are the channel and the next two
        // bits the column. For example, name "6" (binary 0110) gives channel 2, column 1, the
        // music threshold. A name that is not an integer throws NumberFormatException here.
        int tfn = Integer.parseInt(tf.getName());
        int channel = tfn & 3;
        int col = (tfn >> 2) & 3;
        switch( col) {
            case 0 : // NOM gain limit in col 0
                newValue = DoDrag(mousePressedLocation, p, nomGainLimit[channel], 0.1, 1.0, 32.0);
                // Only a changed value is sent. The stored arrays are not written here, so the
                // next step still starts from the last stored value.
                if( newValue != nomGainLimit[channel]) {
                    try {
                        m_udpComm.setNomGainLimit(channel, newValue);
                    } catch (IOException e) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
                break;
            case 1 :    // music threshold is in col 1
                newValue = DoDrag(mousePressedLocation, p, musicThreshold[channel], 0.5, -60.0, 15.0);
                if( newValue != musicThreshold[channel]) {
                    try {
                        m_udpComm.setMusicThreshold(channel, newValue);
                    } catch (IOException e) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
                break;
            case 2 : // automix depth is in col 2
                // The -60.0 and 0.0 here match the range the text field clamps auto-mix depth to.
                newValue = DoDrag(mousePressedLocation, p, autoMixDepth[channel], 0.5, -60.0, 0.0);
                if( newValue != autoMixDepth[channel]) {
                    try {
                        m_udpComm.setAutoMixDepth(channel, newValue);
                    } catch (IOException e) {
                        Logger.getLogger(SmallMaster.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
                break;
        }
        // Column 3 matches no case but still advances the start point.
        mousePressedLocation = p;
    }

}
