package mjo.components;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.chart.plot.XYPlot;

/**
 * Modal dialog asking for the URL of an image, typed or picked with a file chooser. OK sets the
 * image as the plot's background image; an address that cannot be read is reported in the dialog,
 * which then stays open. It only hides itself, so the same instance can be shown again.
 */
public class URLImageChooser extends JDialog {

	private static final long serialVersionUID = 1L;

	private final XYPlot plot;

	final JTextField urlField = new JTextField(30);
	final JLabel message = new JLabel(" ");
	final JButton ok = new JButton("OK");
	private final JButton cancel = new JButton("Cancel");
	private final JButton browse = new JButton("Browse...");

	public URLImageChooser(JFrame owner, XYPlot plot, String title) {
		super(owner, title, true);
		this.plot = plot;

		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JFileChooser fc = new JFileChooser();
				if (fc.showOpenDialog(URLImageChooser.this) == JFileChooser.APPROVE_OPTION) {
					try {
						urlField.setText(fc.getSelectedFile().toURI().toURL().toString());
					} catch (Exception e) {
						message.setText("Cannot use " + fc.getSelectedFile());
					}
				}
			}
		});
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// the dialog stays open when the image cannot be read
				if (load()) {
					setVisible(false);
				}
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				message.setText(" ");
				setVisible(false);
			}
		});
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(ok);

		JPanel top = new JPanel(new FlowLayout());
		top.add(new JLabel("URL:"));
		top.add(urlField);
		top.add(browse);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		Container cp = getContentPane();
		cp.add(top, BorderLayout.NORTH);
		cp.add(message, BorderLayout.CENTER);
		cp.add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Reads the image at the typed address and sets it as the plot's background image. Returns
	 * false, leaving the background as it was, when no image can be read from there.
	 */
	private boolean load() {
		String address = urlField.getText().trim();
		Image img = null;
		try {
			img = ImageIO.read(new URL(address));
		} catch (Exception e) {
			img = null;
		}
		if (img == null) {
			message.setText("Cannot read an image from " + address);
			pack();
			return false;
		}
		message.setText(" ");
		plot.setBackgroundImage(img);
		return true;
	}
}
