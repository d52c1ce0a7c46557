/*
 * Builds the applet's layout: a plotting canvas above a control bar with a position/velocity
 * choice and the Empieza, Pausa and Paso buttons. Button clicks go through an Accion listener to
 * the handlers here, which reset the canvas and send numbered messages to the Hilo thread started
 * at init. bPausa tracks whether the Pausa button currently offers to pause (true) or to continue.
 */
package stokes1;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;

public class StokesApplet1 extends Applet {
  MiCanvas canvas;
  Panel bevelPanel1 = new Panel();
  Panel bevelPanel2 = new Panel();
  Panel bevelPanel3 = new Panel();
  Checkbox checkPos = new Checkbox();
  Checkbox checkVeloc = new Checkbox();
  CheckboxGroup grupo = new CheckboxGroup();
  Button btnEmpieza = new Button();
  Button btnPausa = new Button();
  Button btnPaso = new Button();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  Hilo  hilo;
  boolean  bPausa=true;

  public void init() {
    try {
      // Errors during setup are only printed, so a missing or non-numeric WIDTH or HEIGHT
      // parameter stops the build partway and leaves the UI incomplete.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
  	int ancho=Integer.parseInt(getParameter("WIDTH"));
  	int alto=Integer.parseInt(getParameter("HEIGHT"));
  	setSize(new Dimension(ancho,alto));
  	canvas=new MiCanvas(this);
  	hilo=new Hilo(this);
    bevelPanel1.setBackground(Color.lightGray);
    bevelPanel1.setLayout(borderLayout1);
    bevelPanel3.setBackground(Color.gray);
    bevelPanel3.setLayout(flowLayout2);
    bevelPanel2.setLayout(flowLayout1);
    checkPos.setLabel("Posición");
    checkVeloc.setLabel("Velocidad");
    checkPos.setCheckboxGroup(grupo);
    checkVeloc.setCheckboxGroup(grupo);
    grupo.setSelectedCheckbox(checkPos);
    Accion accion=new Accion(this);
    btnEmpieza.addActionListener(accion);
    btnPaso.addActionListener(accion);
    btnPausa.addActionListener(accion);
    btnEmpieza.setLabel("Empieza");
    btnPausa.setLabel("  Pausa  ");
    btnPaso.setLabel("Paso");
    flowLayout1.setVgap(1);
    flowLayout2.setVgap(1);
    this.setLayout(borderLayout2);
    this.add(bevelPanel1, BorderLayout.SOUTH);
    this.add(canvas, BorderLayout.CENTER);
    bevelPanel1.add(bevelPanel2, BorderLayout.WEST);
    bevelPanel2.add(checkPos, null);
    bevelPanel2.add(checkVeloc, null);
    bevelPanel1.add(bevelPanel3, BorderLayout.CENTER);
    bevelPanel3.add(btnEmpieza, null);
    bevelPanel3.add(btnPausa, null);
    bevelPanel3.add(btnPaso, null);
    // Pausa and Paso stay disabled until Empieza has reset the canvas, so no step runs before
    // setNuevo.
    btnPausa.setEnabled(false);
    btnPaso.setEnabled(false);
    hilo.start();
  }

  void btnEmpieza_actionPerformed(ActionEvent e) {
  	btnPausa.setEnabled(true);
  	btnPaso.setEnabled(true);
  	btnPausa.setLabel("  Pausa  ");
  	bPausa=true;
  	boolean bp=false;
  	// The selected checkbox is read only at start, so switching views takes effect on the next
  	// Empieza.
  	if (checkPos==grupo.getSelectedCheckbox()) bp=true;
  	canvas.setNuevo(bp);
  	hilo.putMsg(2); // mueve
  }

  void btnPausa_actionPerformed(ActionEvent e) {
  	if (bPausa) {
  		hilo.putMsg(0); // pausa
  		btnPausa.setLabel("Continua");
  		bPausa=false;
  	} else {
  		btnPausa.setLabel("  Pausa  ");
  		hilo.putMsg(2); // mueve
  		bPausa=true;
  	}
  }

  void btnPaso_actionPerformed(ActionEvent e) {
   	hilo.putMsg(1); // un paso
  	// After a single step the motion is treated as paused, so the button offers to continue.
  	btnPausa.setLabel("Continua");
  	bPausa=false;
  }

  public String getAppletInfo(){
    return "(C) Autor Ejemplo. Universidad Ejemplo";
  }

}
