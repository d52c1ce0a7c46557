package stokes1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener of the three buttons: each event goes to the handler of the button it came from.
 */
class Accion implements ActionListener {
	StokesApplet1 parent;

	Accion(StokesApplet1 p) {
		parent=p;
	}

	public void actionPerformed(ActionEvent e) {
		Object fuente=e.getSource();
		// Sources are compared by identity, and an event from any other component is dropped
		// without effect.
		if (fuente==parent.btnEmpieza) parent.btnEmpieza_actionPerformed(e);
		else if (fuente==parent.btnPausa) parent.btnPausa_actionPerformed(e);
		else if (fuente==parent.btnPaso) parent.btnPaso_actionPerformed(e);
	}
}
