package SelteVio;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel whose background is a tiled image, drawn from the top-left corner.
 */
public class ImagePanel extends JPanel
{
    private Image img;
    private String imagePath;

    public String getImagePath() {
        return(imagePath);
    }

    public void setImagePath(String filename) {
        imagePath = filename;
        // Resolved relative to the Channel class, so a path without a leading slash is looked up
        // inside the SelteVio package.
        URL imgURL = Channel.class.getResource(imagePath);
        img = new ImageIcon(imgURL).getImage();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (img != null)
        {
            // tile the image over the whole panel
            int w = getWidth();
            int h = getHeight();
            int iw = img.getWidth(this);
            int ih = img.getHeight(this);
            // Tiles start at each multiple of the image size; for example, a 250-pixel panel with
            // a 100-pixel image gets tiles at 0, 100 and 200, and the last one is clipped. An
            // image that could not be decoded has no size and draws no tile.
            for( int x=0; iw > 0 && x < w; x = x + iw)
                for(int y=0; ih > 0 && y < h; y = y + ih)
                    g.drawImage(img, x, y, null);
        }
    }   
}
