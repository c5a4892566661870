package SelteVio;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SmallMaster extends JPanel {

    /** Indicates what kind of Master Bargraph is active */
    public enum MasterBargraphType {
        BARGRAPH_GAIN_LIMITING,
        BARGRAPH_SPEECH_REFERENCE,
        BARGRAPH_MUSIC_REFERENCE
    }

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
                m_meterSelect.setVisible(false);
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

    void UpdateMusicRefBar(int m, int mref) {
        // Negative readings count as 0, so they light the LED and use the low end of the table.
        if (mref < 0)
            mref = 0;
        mrefLevel[m] = mref;
        ImageIcon led = mref < 120 ? greenLEDIcon : offLEDIcon;
        // Any channel other than 0 or 1 drives the third LED and bar, but m must still be a valid
        // index into mrefLevel, mrefBarLevel and musicThreshold.
        if (m == 0) m_musicLEDA.setIcon(led);
        else if (m == 1) m_musicLEDB.setIcon(led);
        else  m_musicLEDC.setIcon(led);
        int lvl;
        // Only readings above 120 blank the bar. At exactly 120 the LED is already off but the bar
        // still comes from the table.
        if (mref > 120)
            lvl = mrefBarLevel[m] = 0;
        else {
            // Index is the reading less twice the channel's threshold, rounded half up, then kept
            // within 0..119. For example, mref 50 with threshold 10.0 gives 30.5, so index 30.
            // musicRefLevelTable must therefore hold at least 120 entries.
            int mref_idx = (int)((double) mref - (double) (2d * musicThreshold[m]) + 0.5d);
            if (mref_idx < 0)
                mref_idx = 0;
            if (mref_idx >= 120)
                mref_idx = 119;
            mrefBarLevel[m] = lvl = musicRefLevelTable[mref_idx];
        }
        // Both levels are stored before this check, so they stay current while another bargraph
        // type is shown.
        if (bargraphType != MasterBargraphType.BARGRAPH_MUSIC_REFERENCE)
            return;
        if (m == 0) m_bargraphA.setValue(lvl);
        else if (m == 1) m_bargraphB.setValue(lvl);
        else m_bargraphC.setValue(lvl);
    } // UpdateMusicRefBar()

    /**
     * Steps val by one delta along the dominant drag axis and clamps it to min..max. Rightward or
     * upward drags raise it, since screen y grows downward. Equal dx and dy count as vertical. No
     * movement leaves val unchanged apart from clamping.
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

    private MasterBargraphType bargraphType;
    private ImageIcon offLEDIcon, greenLEDIcon;
    private double[] musicThreshold;
    private int[] musicRefLevelTable, mrefLevel, mrefBarLevel;
    private JProgressBarInverted m_bargraphA, m_bargraphB, m_bargraphC;
    private JButton m_meterSelect, m_showNOM;
    private JLabel m_meterSelectLabel, m_modelName, m_musicLEDA, m_musicLEDB, m_musicLEDC;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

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
} //SmallMaster
