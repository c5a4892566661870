/*
 * Progress bar that fills from the opposite end by mirroring its graphics before normal painting;
 * inversion is on by default.
 */
package SelteVio;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JProgressBar;

public class JProgressBarInverted extends JProgressBar {
    private boolean inverted = true;

    public boolean getInverted() {
        return(inverted);
    }

    public void setInverted(boolean set) {
        inverted = set;
    }

    @Override
    public void paintComponent( Graphics g ) {
        Graphics2D g2 = (Graphics2D)g;
        if (inverted)
        {
            if(orientation == JProgressBar.HORIZONTAL){
                // Flipping x sends drawing to negative x, and shifting by the width maps x 0 to
                // the right edge.
                g2.scale( -1, 1 );
                g2.translate( -getWidth(), 0 );
            }
            else{
                g2.scale( 1, -1 );
                g2.translate( 0, -getHeight() );
            }
        }
        super.paintComponent( g2 );
    }
}
