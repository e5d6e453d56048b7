/*
 * Holds one record as text fields plus three lists, with the constructor filling in fixed
 * defaults. The constructor sets the type "1", the progressive "0", the letter "O" and a filler
 * made of FILLER_SIZE zero characters. It leaves the other text fields null. The three lists start
 * empty and are handed out and replaced by reference. clone() copies the fields but shares the
 * lists.
 */
package it.syribex.sogei.ici.model.in;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any change to
 * the members makes streams written earlier unreadable.
 */
public class RecordRiversamento implements Serializable, Cloneable {
	/**
	 * Static and not final, so a change to it affects only instances built afterwards, and it
	 * applies to all of them.
	 */
	private static int FILLER_SIZE = 132;
	
	private String codiceConcessione;
	private String codiceEnte;
	private String numeroQuietanza;
	private String progressivoRecord;
	private String tipoRecord;
	private String dataRiversamento;
	private String codiceTesoreria;
	private String importoVersato;
	private String commissione;
	private String numeroRiscossioni;
	private String tipoRiversamento;
	private String tipoRiscossione;
	private String filler;
	
	private List riscossioniICI;
	private List riscossioniISCOP;
	private List violazioni;
	
	private long progressivo;
	
	/**
	 * After construction, getTipoRecord() returns "1", getProgressivoRecord() returns "0" and
	 * getFiller() returns 132 zeros. The concession, entity, receipt, date, treasury, amount,
	 * commission, count and transfer-type fields stay null until they are set.
	 */
	public RecordRiversamento(){
		codiceConcessione = null;
		codiceEnte = null;
		numeroQuietanza = null;
		progressivoRecord = "0";
		tipoRecord = "1";
		dataRiversamento = null;
		codiceTesoreria = null;
		importoVersato = null;
		commissione = null;
		numeroRiscossioni = null;
		tipoRiversamento = null;
		// The default is the letter O, not the digit zero.
		tipoRiscossione = "O";
		// Starts as an empty string so that the loop below can append to it. If it started null,
		// the concatenation would begin with the text "null".
		filler = "";
		riscossioniICI = new ArrayList();
		riscossioniISCOP = new ArrayList();
		violazioni = new ArrayList();
		progressivo = 0;
		
		// Appends one "0" on each pass. With FILLER_SIZE at 132, the filler ends as 132 zero
		// characters.
		for(int i=0; i < FILLER_SIZE; i++)
			filler += "0";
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

	public String getCodiceTesoreria() {
		return codiceTesoreria;
	}

	public void setCodiceTesoreria(String codiceTesoreria) {
		this.codiceTesoreria = codiceTesoreria;
	}

	public String getCommissione() {
		return commissione;
	}

	public void setCommissione(String commissione) {
		this.commissione = commissione;
	}

	public String getDataRiversamento() {
		return dataRiversamento;
	}

	public void setDataRiversamento(String dataRiversamento) {
		this.dataRiversamento = dataRiversamento;
	}

	public String getFiller() {
		return filler;
	}

	public void setFiller(String filler) {
		this.filler = filler;
	}

	public String getImportoVersato() {
		return importoVersato;
	}

	public void setImportoVersato(String importoVersato) {
		this.importoVersato = importoVersato;
	}

	public String getNumeroQuietanza() {
		return numeroQuietanza;
	}

	public void setNumeroQuietanza(String numeroQuietanza) {
		this.numeroQuietanza = numeroQuietanza;
	}

	public String getNumeroRiscossioni() {
		return numeroRiscossioni;
	}

	public void setNumeroRiscossioni(String numeroRiscossioni) {
		this.numeroRiscossioni = numeroRiscossioni;
	}

	public String getProgressivoRecord() {
		return progressivoRecord;
	}

	public void setProgressivoRecord(String progressivoRecord) {
		this.progressivoRecord = progressivoRecord;
	}

	public String getTipoRecord() {
		return tipoRecord;
	}

	public void setTipoRecord(String tipoRecord) {
		this.tipoRecord = tipoRecord;
	}

	public String getTipoRiscossione() {
		return tipoRiscossione;
	}

	public void setTipoRiscossione(String tipoRiscossione) {
		this.tipoRiscossione = tipoRiscossione;
	}

	public String getTipoRiversamento() {
		return tipoRiversamento;
	}

	public void setTipoRiversamento(String tipoRiversamento) {
		this.tipoRiversamento = tipoRiversamento;
	}

	/**
	 * Returns the live list; changes made through it show up in this record and in its clones.
	 */
	public List getRiscossioniICI() {
		return riscossioniICI;
	}

	public void setRiscossioniICI(List riscossioniICI) {
		this.riscossioniICI = riscossioniICI;
	}

	public List getRiscossioniISCOP() {
		return riscossioniISCOP;
	}

	public void setRiscossioniISCOP(List riscossioniISCOP) {
		this.riscossioniISCOP = riscossioniISCOP;
	}

	public List getViolazioni() {
		return violazioni;
	}

	public void setViolazioni(List violazioni) {
		this.violazioni = violazioni;
	}

	public long getProgressivo() {
		return progressivo;
	}

	public void setProgressivo(long progressivo) {
		this.progressivo = progressivo;
	}
	
	/**
	 * A shallow copy: the three lists are shared with the original, so give the clone new lists
	 * before changing them separately. The catch cannot run, because the class implements
	 * Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
