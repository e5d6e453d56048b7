/*
 * Holds one record's values as plain text fields, plus two lists and a numeric counter, in a
 * mutable bean that can be serialized and cloned. A new instance has every text field null, both
 * lists empty and the counter at zero. Values are set and read only through the paired getters and
 * setters, which store and return exactly what they are given, without any checks. clone() makes a
 * shallow copy, so a clone and its original share the same list objects.
 */
package it.syribex.sogei.ici.model.in;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordRiscossioneISCOP implements Serializable, Cloneable {
	/**
	 * A fixed stream version id, so that serialized instances can still be read after edits that
	 * keep the fields compatible. Without it, the JVM would derive an id from the class shape, and
	 * any member change would make older streams unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every text field starts null and changes only through its setter. No length, padding or
	 * format is checked, so an amount or a date is kept exactly as it was passed, as a String.
	 */
	private String codiceConcessione;
	private String codiceEnte;
	private String numeroQuietanza;
	private String progressivoRecord;
	private String tipoRecord;
	private String dataVersamento;
	private String codiceFiscale;
	private String periodoRiferimento;
	private String numeroRiferimentoQuietanza;
	private String importoVersatoContribuente;
	private String imponibileICI;
	private String detrazioneComunale;
	private String riduzioneComunale;
	private String filler1;
	private String filler2;
	private String flagQuadratura;
	private String flagReperibilita;
	private String tipoVersamento;
	private String dataRegistrazione;
	private String flagCompetenzaVersamento;
	private String comune;
	/**
	 * Reached through getCAP and setCAP. Because the parameter name differs from the field only in
	 * case, setCAP can assign without using this.
	 */
	private String CAP;
	private String filler3;
	private String flagAccontoSaldo;
	private String flagIdentificazione;
	private String periodoRiferimentoVersamento;
	private String ravvedimento;
	private String filler4;

	/**
	 * These raw lists accept elements of any type. Both start as empty lists rather than null, so
	 * callers can add to them without a check until a setter replaces them.
	 */
	private List personeFisiche = new ArrayList();
	private List personeGiuridiche = new ArrayList();
	
	/**
	 * A numeric counter that is separate from the text field progressivoRecord; setting one never
	 * updates the other.
	 */
	private long progressivo = 0;
	
	public String getPeriodoRiferimento() {
		return periodoRiferimento;
	}

	public void setPeriodoRiferimento(String periodoRiferimento) {
		this.periodoRiferimento = periodoRiferimento;
	}

	public String getCAP() {
		return CAP;
	}

	public void setCAP(String cap) {
		CAP = cap;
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

	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}

	public String getComune() {
		return comune;
	}

	public void setComune(String comune) {
		this.comune = comune;
	}

	public String getDataRegistrazione() {
		return dataRegistrazione;
	}

	public void setDataRegistrazione(String dataRegistrazione) {
		this.dataRegistrazione = dataRegistrazione;
	}

	public String getDataVersamento() {
		return dataVersamento;
	}

	public void setDataVersamento(String dataVersamento) {
		this.dataVersamento = dataVersamento;
	}

	public String getDetrazioneComunale() {
		return detrazioneComunale;
	}

	public void setDetrazioneComunale(String detrazioneComunale) {
		this.detrazioneComunale = detrazioneComunale;
	}

	public String getFiller1() {
		return filler1;
	}

	public void setFiller1(String filler1) {
		this.filler1 = filler1;
	}

	public String getFiller2() {
		return filler2;
	}

	public void setFiller2(String filler2) {
		this.filler2 = filler2;
	}

	public String getFiller3() {
		return filler3;
	}

	public void setFiller3(String filler3) {
		this.filler3 = filler3;
	}

	public String getFiller4() {
		return filler4;
	}

	public void setFiller4(String filler4) {
		this.filler4 = filler4;
	}

	public String getFlagAccontoSaldo() {
		return flagAccontoSaldo;
	}

	public void setFlagAccontoSaldo(String flagAccontoSaldo) {
		this.flagAccontoSaldo = flagAccontoSaldo;
	}

	public String getFlagCompetenzaVersamento() {
		return flagCompetenzaVersamento;
	}

	public void setFlagCompetenzaVersamento(String flagCompetenzaVersamento) {
		this.flagCompetenzaVersamento = flagCompetenzaVersamento;
	}

	public String getFlagIdentificazione() {
		return flagIdentificazione;
	}

	public void setFlagIdentificazione(String flagIdentificazione) {
		this.flagIdentificazione = flagIdentificazione;
	}

	public String getFlagQuadratura() {
		return flagQuadratura;
	}

	public void setFlagQuadratura(String flagQuadratura) {
		this.flagQuadratura = flagQuadratura;
	}

	public String getFlagReperibilita() {
		return flagReperibilita;
	}

	public void setFlagReperibilita(String flagReperibilita) {
		this.flagReperibilita = flagReperibilita;
	}

	public String getImponibileICI() {
		return imponibileICI;
	}

	public void setImponibileICI(String imponibileICI) {
		this.imponibileICI = imponibileICI;
	}

	public String getImportoVersatoContribuente() {
		return importoVersatoContribuente;
	}

	public void setImportoVersatoContribuente(String importoVersatoContribuente) {
		this.importoVersatoContribuente = importoVersatoContribuente;
	}

	public String getNumeroQuietanza() {
		return numeroQuietanza;
	}

	public void setNumeroQuietanza(String numeroQuietanza) {
		this.numeroQuietanza = numeroQuietanza;
	}

	public String getNumeroRiferimentoQuietanza() {
		return numeroRiferimentoQuietanza;
	}

	public void setNumeroRiferimentoQuietanza(String numeroRiferimentoQuietanza) {
		this.numeroRiferimentoQuietanza = numeroRiferimentoQuietanza;
	}

	public String getPeriodoRiferimentoVersamento() {
		return periodoRiferimentoVersamento;
	}

	public void setPeriodoRiferimentoVersamento(String periodoRiferimentoVersamento) {
		this.periodoRiferimentoVersamento = periodoRiferimentoVersamento;
	}

	public String getProgressivoRecord() {
		return progressivoRecord;
	}

	public void setProgressivoRecord(String progressivoRecord) {
		this.progressivoRecord = progressivoRecord;
	}

	public String getRavvedimento() {
		return ravvedimento;
	}

	public void setRavvedimento(String ravvedimento) {
		this.ravvedimento = ravvedimento;
	}

	public String getRiduzioneComunale() {
		return riduzioneComunale;
	}

	public void setRiduzioneComunale(String riduzioneComunale) {
		this.riduzioneComunale = riduzioneComunale;
	}

	public String getTipoRecord() {
		return tipoRecord;
	}

	public void setTipoRecord(String tipoRecord) {
		this.tipoRecord = tipoRecord;
	}

	public String getTipoVersamento() {
		return tipoVersamento;
	}

	public void setTipoVersamento(String tipoVersamento) {
		this.tipoVersamento = tipoVersamento;
	}

	/**
	 * Returns the live list, not a copy. Adding to the result changes this record, and also any
	 * clone made from it, because clones share the list.
	 */
	public List getPersoneFisiche() {
		return personeFisiche;
	}

	/**
	 * Stores the given reference as it is; after a null is passed, getPersoneFisiche returns null.
	 */
	public void setPersoneFisiche(List list) {
		personeFisiche = list;
	}

	public List getPersoneGiuridiche() {
		return personeGiuridiche;
	}

	/**
	 * Same as setPersoneFisiche: the reference is kept, not copied, and null is accepted.
	 */
	public void setPersoneGiuridiche(List list) {
		personeGiuridiche = list;
	}

	public long getProgressivo() {
		return progressivo;
	}

	public void setProgressivo(long progressivo) {
		this.progressivo = progressivo;
	}
	
	/**
	 * Makes a shallow copy with Object.clone. The Strings and progressivo carry over, and sharing
	 * Strings is harmless because they are immutable, but both lists stay shared with the
	 * original. Give the clone new lists before changing them separately. The catch cannot run,
	 * since the class implements Cloneable. Callers must cast the Object result.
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
