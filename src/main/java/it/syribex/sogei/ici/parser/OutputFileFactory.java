/*
 * Each method concatenates one output record's getters into a single line. The three records open
 * with the same fields, from tipoRecord through semestreRiferimento, and differ only after them.
 * The returned text holds no line end.
 */
package it.syribex.sogei.ici.parser;

import it.syribex.sogei.ici.model.out.RecordA;
import it.syribex.sogei.ici.model.out.RecordB;
import it.syribex.sogei.ici.model.out.RecordZ;

/**
 * Writes the records of the telematic file as text: the fields in the order each class declares
 * them. The records give every field its width, so each line is 1898 characters and CRLF.
 */
public class OutputFileFactory {

	/**
	 * In the tests the A record's hash field lies at columns 1712-1719 and must be eight
	 * upper-case hex digits, not all zeros.
	 */
	public String createRecordAasString(RecordA ra) {
		return ra.getTipoRecord() + ra.getFiller1() + ra.getCodiceFornitura() + ra.getTipoFornitore()
				+ ra.getFiller2() + ra.getCodiceFiscaleFornitore() + ra.getTipoInvio() + ra.getCodiceFornitore()
				+ ra.getProgressivoInvio() + ra.getProtocollo() + ra.getTipoFornitura() + ra.getAnnoRiferimento()
				+ ra.getSemestreRiferimento() + ra.getFiller3() + ra.getFiller4() + ra.getVersione()
				+ ra.getDataModulo() + ra.getFlagControllo() + ra.getHashCode() + ra.getAreaRiservata()
				+ ra.getFlagTrasmissibilitaInternet() + ra.getFlagCompilazioneControllo() + ra.getFiller5()
				+ ra.getFiller6() + ra.getFiller7();
	}

	/**
	 * campoUtente sits at columns 73-272 and carries one 200-character input line unchanged; the
	 * tests compare it character for character.
	 */
	public String createRecordBasString(RecordB rb) {
		return rb.getTipoRecord() + rb.getFiller1() + rb.getCodiceFornitura() + rb.getTipoFornitore()
				+ rb.getFiller2() + rb.getCodiceFiscaleFornitore() + rb.getTipoInvio() + rb.getCodiceFornitore()
				+ rb.getProgressivoInvio() + rb.getProtocollo() + rb.getTipoFornitura() + rb.getAnnoRiferimento()
				+ rb.getSemestreRiferimento() + rb.getCampoUtente() + rb.getFiller3() + rb.getFiller4()
				+ rb.getFiller5();
	}

	/**
	 * The four counts start at column 73 with ten digits each, then comes the total in cents: in
	 * the tests 2, 3, 4 and 1 records and 000080000, that is 800,00 euro.
	 */
	public String createRecordZasString(RecordZ rz) {
		return rz.getTipoRecord() + rz.getFiller1() + rz.getCodiceFornitura() + rz.getTipoFornitore()
				+ rz.getFiller2() + rz.getCodiceFiscaleFornitore() + rz.getTipoInvio() + rz.getCodiceFornitore()
				+ rz.getProgressivoInvio() + rz.getProtocollo() + rz.getTipoFornitura() + rz.getAnnoRiferimento()
				+ rz.getSemestreRiferimento() + rz.getNumeroRiversamenti() + rz.getNumeroRiscossioni()
				+ rz.getNumeroAnagrafici() + rz.getNumeroViolazioni() + rz.getImportoTotaleVersato()
				+ rz.getFiller3() + rz.getFiller4() + rz.getFiller5();
	}
}
