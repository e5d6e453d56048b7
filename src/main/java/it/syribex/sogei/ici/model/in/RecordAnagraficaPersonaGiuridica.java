/*
 * Holds one record with tipoRecord "4" whose ragioneSociale and comune are blank-padded to fixed
 * widths in the constructor, and whose filler is zero-padded. Accessors read and replace fields,
 * and clone returns a field-by-field copy.
 */
package it.syribex.sogei.ici.model.in;

import java.io.Serializable;

public class RecordAnagraficaPersonaGiuridica implements Serializable, Cloneable {

	private String codiceConcessione = "001";
	private String codiceEnte = "9999";
	private String numeroQuietanza = "          ";
	private String progressivoRecord = "        ";
	/**
	 * Identical to the default in RecordAnagraficaPersonaFisica; a reader cannot tell the two
	 * record kinds apart by this field alone.
	 */
	private String tipoRecord = "4";
	private String ragioneSociale = "";
	private String comune = "";
	private String filler = "";
	private long progressivo = 0;
	
	/**
	 * Builds the padding by repeated concatenation: 89 zeros for filler, 60 spaces for
	 * ragioneSociale and 25 for comune.
	 */
	public RecordAnagraficaPersonaGiuridica() {
		for(int i=0; i<89; i++) { 
			filler += "0";
		}
		for(int i=0; i<60; i++) { 
			ragioneSociale += " ";
		}
		for(int i=0; i<25; i++) { 
			comune += " ";
		}
	}
	public String getCodiceConcessione() {
		return codiceConcessione;
	}

	public void setCodiceConcessione(String codiceConcessione) {
		this.codiceConcessione = codiceConcessione;
	}

	public String getCodiceEnte() {
		return codiceEnte;
	}

	public void setCodiceEnte(String codiceEnte) {
		this.codiceEnte = codiceEnte;
	}

	public String getComune() {
		return comune;
	}

	public void setComune(String comune) {
		this.comune = comune;
	}

	public String getFiller() {
		return filler;
	}

	public void setFiller(String filler) {
		this.filler = filler;
	}

	
	public String getNumeroQuietanza() {
		return numeroQuietanza;
	}

	public void setNumeroQuietanza(String numeroQuietanza) {
		this.numeroQuietanza = numeroQuietanza;
	}

	public String getProgressivoRecord() {
		return progressivoRecord;
	}

	public void setProgressivoRecord(String progressivoRecord) {
		this.progressivoRecord = progressivoRecord;
	}

	public String getRagioneSociale() {
		return ragioneSociale;
	}

	/**
	 * Stores the value as given; unlike the constructor default, nothing here pads it to 60
	 * characters.
	 */
	public void setRagioneSociale(String ragioneSociale) {
		this.ragioneSociale = ragioneSociale;
	}

	public String getTipoRecord() {
		return tipoRecord;
	}

	public void setTipoRecord(String tipoRecord) {
		this.tipoRecord = tipoRecord;
	}

	public long getProgressivo() {
		return progressivo;
	}

	public void setProgressivo(long progressivo) {
		this.progressivo = progressivo;
	}
	
	/**
	 * Shallow copy via Object.clone; since the class implements Cloneable, the catch branch is not
	 * reached through this class.
	 */
	public Object clone() { 
		try { 
			return super.clone();
		}
		catch(CloneNotSupportedException e) { 
			e.printStackTrace();
			return null;
		}
	}
}
