package it.syribex.sogei.ici.parser;

import it.syribex.sogei.ici.dao.AccessoTabelleDao;
import it.syribex.sogei.ici.model.Affidatario;
import it.syribex.sogei.ici.model.Comune;
import it.syribex.sogei.ici.model.Fornitore;
import it.syribex.sogei.ici.model.TipoFornitura;
import it.syribex.sogei.ici.model.TipoInvio;
import it.syribex.sogei.ici.model.in.ICIDocument;
import it.syribex.sogei.ici.model.in.RecordAnagraficaPersonaFisica;
import it.syribex.sogei.ici.model.in.RecordAnagraficaPersonaGiuridica;
import it.syribex.sogei.ici.model.in.RecordFinale;
import it.syribex.sogei.ici.model.in.RecordIniziale;
import it.syribex.sogei.ici.model.in.RecordRiscossioneICI;
import it.syribex.sogei.ici.model.in.RecordRiscossioneISCOP;
import it.syribex.sogei.ici.model.in.RecordRiversamento;
import it.syribex.sogei.ici.model.in.RecordViolazione;
import it.syribex.sogei.ici.model.out.RecordA;
import it.syribex.sogei.ici.model.out.RecordB;
import it.syribex.sogei.ici.model.out.RecordZ;
import it.syribex.sogei.ici.util.Costanti;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.Set;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public class ICIDocumentParser {
  private static final String erroreRecordIniziale = "Errore di congruenza nel record iniziale (Testa) - ERRORE GRAVE";

  private PropertyResourceBundle bundle = null;
  private TipoFornitura fornitura = null;
  private Fornitore tipoFornitore = null;
  private Affidatario affidatario = null;
  private String annoRiferimento = null;
  private String semestreRiferimento = null;
  private String inputFile = null;
  private String outputFile = null;
  private TipoInvio tipoInvio = null;
  private String intestazione = null;
  private String codiceFiscale = "";
  private Comune comune = null;
  private List codiciCatastali = null;
  private BufferedWriter logger = null;

  private String soutFile = "";
  
  private File inFile = null;
  
  private long totaleVersato = 0;
  private long totaleRiscossioni = 0;
  private long totaleAnagrafici = 0;
  private long totaleViolazioni = 0;
  
  private long nTotaleVersato = 0;
  
  private long nErroriFormali = 0;
  private long nErroriCongruenza = 0;
  private long nErroriQuadratura = 0;
  private long nErroriQuadraturaUR = 0;
  private long nErroriSequenza = 0;
  private long nSegnalazioniCongruenza = 0;
  private long nProgressivo = 0;
  
  private int progressivoInvio = 1;
  
  private String numeroProtocollo = "00000000000000000";
  
  private ICIDocument document = new ICIDocument();
  
  private boolean bOk = true;
  

  /**
   * Loads the message bundle and the cadastral code list. A failure is only printed, which leaves
   * the bundle or code list null for later calls.
   */
  public ICIDocumentParser() {
    try {
      bundle = new PropertyResourceBundle(this.getClass().getResourceAsStream("/it/syribex/sogei/ici/res/messages.properties"));
      
      AccessoTabelleDao dao = new AccessoTabelleDao();
      codiciCatastali = dao.getCodiciCatastali();
      
    } catch (Exception e) {
    	e.printStackTrace();
    }
  }
  
  /**
   * Returns the first three characters of the record. Only "ICI" and "ISC" are accepted, ignoring
   * case. Anything else throws with the bundle message.
   */
  public String getTipoFornitura(String sRecord) throws Exception {
    String result = sRecord.substring(0, 3);
    
    if (!result.equalsIgnoreCase("ICI") && !result.equalsIgnoreCase("ISC")) {
      String msg = bundle.getString("tipo.fornitura.non.ammessa");
      throw new Exception(msg);
    }
    
    return result;
  }
  
  /**
   * Returns 0 for a header, 9 for a trailer, or the digit at offset 25 for other records. Only 0,
   * 1, 3, 4, 5, 6 and 9 are valid. Blank lines and any other value give -1.
   */
  public int getTipoRecord(String sRecord) {
    Set set = new HashSet();
    set.add(0);
    set.add(1);
    set.add(3);
    set.add(4);
    set.add(5);
    set.add(6);
    set.add(9);
    
    int val = -1;

    if (sRecord.trim().equals("")) {
      return -1;
    }

    // Testa e coda si riconoscono dall'identificativo, gli altri record dal carattere in posizione 25
    String w = sRecord.substring(0, 4);
    // A header or trailer is recognised by its four-character prefix before the type digit is
    // read. This lets those records carry other data at offset 25.
    if (w.equalsIgnoreCase("ICI0") || w.equalsIgnoreCase("ISC1")) {
      val = 0;
    } else if (w.equalsIgnoreCase("ICI9") || w.equalsIgnoreCase("ISC9")) {
      val = 9;
    } else {
      // Callers pass 200-character lines, so offset 25 always exists here.
      String t = sRecord.substring(25, 26);
      try {
        val = Integer.parseInt(t);
      } catch (NumberFormatException nfe) {
        val = -1;
      }
    }
    if (!set.contains(val)) {
      val = -1;
    }

    return val;
  }


  /**
   * Splits a header using zero-based offsets with exclusive ends. It returns null when the prefix
   * is not ICI0 or ISC1.
   */
  public RecordIniziale getRecordIniziale(String sRecord) throws Exception {
    RecordIniziale recRI = new RecordIniziale();
    String w = sRecord.substring(0, 4);
    
    if (!w.equalsIgnoreCase("ICI0") && !w.equalsIgnoreCase("ISC1")) {
      return null;
    }
    
    
    recRI.setIdentificativoRecord(w);
    w = sRecord.substring(4, 7);
    recRI.setCodiceConcessione(w);
    w = sRecord.substring(7, 11);
    recRI.setAnnoRiferimento(w);
    w = sRecord.substring(11, 19);
    recRI.setDataScadenza(w);
    w = sRecord.substring(19, 21);
    recRI.setProgressivoInvio(w);
    w = sRecord.substring(21, 23);
    recRI.setNumeroSupporti(w);
    w = sRecord.substring(23, 25);
    recRI.setNumeroOrdineSupporto(w);
    return recRI;
  }

  /**
   * Splits a trailer. It has no prefix check, so it never returns null. The four totals are ten
   * characters each, from offset 21 to offset 61.
   */
  public RecordFinale getRecordFinale(String sRecord) throws Exception {
    RecordFinale recRF = new RecordFinale();

    String w = sRecord.substring(0, 4);
    recRF.setIdentificativoRecord(w);

    w = sRecord.substring(4, 7);
    recRF.setCodiceConcessione(w);

    w = sRecord.substring(7, 11);
    recRF.setAnnoRiferimento(w);

    w = sRecord.substring(11, 19);
    recRF.setDataScadenza(w);

    w = sRecord.substring(19, 21);
    recRF.setProgressivoInvio(w);

    w = sRecord.substring(21, 31);
    recRF.setTotaleRecordRiversamento(w);

    w = sRecord.substring(31, 41);
    recRF.setTotaleRecordRiscossione(w);

    w = sRecord.substring(41, 51);
    recRF.setTotaleRecordAnagrafici(w);

    w = sRecord.substring(51, 61);
    recRF.setTotaleRecordViolazioni(w);

    return recRF;
  }

  /**
   * Splits a transfer record. The common prefix (concession, ente, quietanza, progressivo, type)
   * is shared by every detail record. It returns null when the type is not "1".
   */
  public RecordRiversamento getRecordRiversamento(String sRecord) throws Exception {
    RecordRiversamento recRIV = new RecordRiversamento();
    
    String w = sRecord.substring(0, 3);
    recRIV.setCodiceConcessione(w);

    w = sRecord.substring(3, 7);
    recRIV.setCodiceEnte(w);

    w = sRecord.substring(7, 17);
    recRIV.setNumeroQuietanza(w);

    w = sRecord.substring(17, 25);
    recRIV.setProgressivoRecord(w);

    w = sRecord.substring(25, 26);
    recRIV.setTipoRecord(w);

    if (!w.equals("1")) {
      return null;
    }

    w = sRecord.substring(26, 34);
    recRIV.setDataRiversamento(w);

    w = sRecord.substring(34, 37);
    recRIV.setCodiceTesoreria(w);

    w = sRecord.substring(37, 50);
    recRIV.setImportoVersato(w);

    w = sRecord.substring(50, 60);
    recRIV.setCommissione(w);

    w = sRecord.substring(60, 66);
    recRIV.setNumeroRiscossioni(w);

    w = sRecord.substring(66, 67);
    recRIV.setTipoRiversamento(w);

    w = sRecord.substring(67, 68);
    recRIV.setTipoRiscossione(w);

    return recRIV;
  }

  /**
   * Splits an ICI collection. Note that offsets 50-52 and 170-174 both go to setAnnoRiferimento,
   * and the later four-character value is the one kept.
   */
  public RecordRiscossioneICI getRecordRiscossioneICI(String sRecord) throws Exception {
    RecordRiscossioneICI recICI = new RecordRiscossioneICI();
    String w = sRecord.substring(0, 3);
    recICI.setCodiceConcessione(w);

    w = sRecord.substring(3, 7);
    recICI.setCodiceEnte(w);

    w = sRecord.substring(7, 17);
    recICI.setNumeroQuietanza(w);

    w = sRecord.substring(17, 25);
    recICI.setProgressivoRecord(w);

    w = sRecord.substring(25, 26);
    recICI.setTipoRecord(w);

    w = sRecord.substring(26, 34);
    recICI.setDataVersamento(w);

    w = sRecord.substring(34, 50);
    recICI.setCodiceFiscale(w);

    w = sRecord.substring(50, 52);
    recICI.setAnnoRiferimento(w);

    w = sRecord.substring(52, 63);
    recICI.setNumeroRiferimentoQuietanza(w);

    w = sRecord.substring(63, 74);
    recICI.setImportoVersato(w);

    w = sRecord.substring(74, 84);
    recICI.setImportoTerreniAgricoli(w);

    w = sRecord.substring(84, 94);
    recICI.setImportoAreeFabbricabili(w);

    w = sRecord.substring(94, 104);
    recICI.setImportAbitazione(w);

    w = sRecord.substring(104, 114);
    recICI.setImportoAltriFabbricati(w);

    w = sRecord.substring(114, 122);
    recICI.setImportoDetrazione(w);

    w = sRecord.substring(122, 123);
    recICI.setQuadratura(w);

    w = sRecord.substring(123, 124);
    recICI.setReperibilita(w);

    w = sRecord.substring(124, 125);
    recICI.setTipoVersamento(w);

    w = sRecord.substring(125, 133);
    recICI.setDataRegistrazione(w);

    w = sRecord.substring(133, 134);
    recICI.setCompetenzaVersamento(w);

    w = sRecord.substring(134, 159);
    recICI.setComune(w);

    w = sRecord.substring(159, 164);
    recICI.setCap(w);

    w = sRecord.substring(164, 168);
    recICI.setNumeroFabbricati(w);

    w = sRecord.substring(168, 169);
    recICI.setAccontoSaldo(w);

    w = sRecord.substring(169, 170);
    recICI.setIdentificazione(w);

    w = sRecord.substring(170, 174);
    recICI.setAnnoRiferimento(w);

    w = sRecord.substring(174, 175);
    recICI.setRavvedimento(w);

    return recICI;
  }

  /**
   * Splits an ISC collection. Unlike the others, it reads up to offset 200, the full record
   * length.
   */
  public RecordRiscossioneISCOP getRecordRiscossioneISCOP(String sRecord) throws Exception {
    RecordRiscossioneISCOP recISCOP = new RecordRiscossioneISCOP();
    String w = sRecord.substring(0, 3);
    recISCOP.setCodiceConcessione(w);

    w = sRecord.substring(3, 7);
    recISCOP.setCodiceEnte(w);

    w = sRecord.substring(7, 17);
    recISCOP.setNumeroQuietanza(w);

    w = sRecord.substring(17, 25);
    recISCOP.setProgressivoRecord(w);

    w = sRecord.substring(25, 26);
    recISCOP.setTipoRecord(w);

    w = sRecord.substring(26, 34);
    recISCOP.setDataVersamento(w);

    w = sRecord.substring(34, 50);
    recISCOP.setCodiceFiscale(w);

    w = sRecord.substring(50, 52);
    recISCOP.setPeriodoRiferimento(w);

    w = sRecord.substring(52, 63);
    recISCOP.setNumeroRiferimentoQuietanza(w);

    w = sRecord.substring(63, 74);
    recISCOP.setImportoVersatoContribuente(w);

    w = sRecord.substring(74, 90);
    recISCOP.setImponibileICI(w);

    w = sRecord.substring(90, 97);
    recISCOP.setDetrazioneComunale(w);

    w = sRecord.substring(97, 104);
    recISCOP.setRiduzioneComunale(w);

    w = sRecord.substring(104, 114);
    recISCOP.setFiller1(w);

    w = sRecord.substring(114, 122);
    recISCOP.setFiller2(w);

    w = sRecord.substring(122, 123);
    recISCOP.setFlagQuadratura(w);

    w = sRecord.substring(123, 124);
    recISCOP.setFlagReperibilita(w);

    w = sRecord.substring(124, 125);
    recISCOP.setTipoVersamento(w);

    w = sRecord.substring(125, 133);
    recISCOP.setDataRegistrazione(w);

    w = sRecord.substring(133, 134);
    recISCOP.setFlagCompetenzaVersamento(w);

    w = sRecord.substring(134, 159);
    recISCOP.setComune(w);

    w = sRecord.substring(159, 164);
    recISCOP.setCAP(w);

    w = sRecord.substring(164, 168);
    recISCOP.setFiller3(w);

    w = sRecord.substring(168, 169);
    recISCOP.setFlagAccontoSaldo(w);

    w = sRecord.substring(169, 170);
    recISCOP.setFlagIdentificazione(w);

    w = sRecord.substring(170, 174);
    recISCOP.setPeriodoRiferimentoVersamento(w);

    w = sRecord.substring(174, 175);
    recISCOP.setRavvedimento(w);

    w = sRecord.substring(175, 200);
    recISCOP.setFiller4(w);

    return recISCOP;
  }

  /**
   * Splits a violation record. The tax type at offset 170 is checked later against the supply
   * type.
   */
  public RecordViolazione getRecordViolazione(String sRecord) throws Exception {
    RecordViolazione recRV = new RecordViolazione();
    String w = sRecord.substring(0, 3);
    recRV.setCodiceConcessione(w);

    w = sRecord.substring(3, 7);
    recRV.setCodiceEnte(w);

    w = sRecord.substring(7, 17);
    recRV.setNumeroQuietanza(w);

    w = sRecord.substring(17, 25);
    recRV.setProgressivoRecord(w);

    w = sRecord.substring(25, 26);
    recRV.setTipoRecord(w);

    w = sRecord.substring(26, 34);
    recRV.setDataVersamento(w);

    w = sRecord.substring(34, 50);
    recRV.setCodiceFiscale(w);

    w = sRecord.substring(50, 52);
    recRV.setFiller1(w);

    w = sRecord.substring(52, 63);
    recRV.setNumeroRiferimentoQuietanza(w);

    w = sRecord.substring(63, 74);
    recRV.setImportoVersato(w);

    w = sRecord.substring(74, 122);
    recRV.setFiller2(w);

    w = sRecord.substring(122, 123);
    recRV.setQuadratura(w);

    w = sRecord.substring(123, 124);
    recRV.setReperebilita(w);

    w = sRecord.substring(124, 125);
    recRV.setTipoVersamento(w);

    w = sRecord.substring(125, 133);
    recRV.setDataRegistrazione(w);

    w = sRecord.substring(133, 134);
    recRV.setCompetenzaVersamento(w);

    w = sRecord.substring(134, 159);
    recRV.setComune(w);

    w = sRecord.substring(159, 164);
    recRV.setCap(w);

    w = sRecord.substring(164, 169);
    recRV.setFiller3(w);

    w = sRecord.substring(169, 170);
    recRV.setIdentificazione(w);

    w = sRecord.substring(170, 171);
    recRV.setTipoImposta(w);

    w = sRecord.substring(171, 180);
    recRV.setNumeroProvvedimentoLiquidazione(w);

    w = sRecord.substring(180, 188);
    recRV.setDataProvvedimentoLiquidazione(w);

    return recRV;
  }

  /**
   * Splits an individual's registry record: surname 24 characters, name 20, comune 25.
   */
  public RecordAnagraficaPersonaFisica getRecordAnagraficaPersonaFisica(String sRecord) throws Exception {
    RecordAnagraficaPersonaFisica recRAPF = new RecordAnagraficaPersonaFisica();
    String w = sRecord.substring(0, 3);
    recRAPF.setCodiceConcessione(w);

    w = sRecord.substring(3, 7);
    recRAPF.setCodiceEnte(w);

    w = sRecord.substring(7, 17);
    recRAPF.setNumeroQuietanza(w);

    w = sRecord.substring(17, 25);
    recRAPF.setProgressivoRecord(w);

    w = sRecord.substring(25, 26);
    recRAPF.setTipoRecord(w);

    w = sRecord.substring(26, 50);
    recRAPF.setCognome(w);

    w = sRecord.substring(50, 70);
    recRAPF.setNome(w);

    w = sRecord.substring(70, 95);
    recRAPF.setComune(w);

    return recRAPF;
  }

  /**
   * Splits a legal entity's registry record: business name 60 characters, then comune 25.
   */
  public RecordAnagraficaPersonaGiuridica getRecordAnagraficaPersonaGiuridica(String sRecord) throws Exception {
    RecordAnagraficaPersonaGiuridica recRAPG = new RecordAnagraficaPersonaGiuridica();
    String w = sRecord.substring(0, 3);
    recRAPG.setCodiceConcessione(w);

    w = sRecord.substring(3, 7);
    recRAPG.setCodiceEnte(w);

    w = sRecord.substring(7, 17);
    recRAPG.setNumeroQuietanza(w);

    w = sRecord.substring(17, 25);
    recRAPG.setProgressivoRecord(w);

    w = sRecord.substring(25, 26);
    recRAPG.setTipoRecord(w);

    w = sRecord.substring(26, 86);
    recRAPG.setRagioneSociale(w);

    w = sRecord.substring(86, 111);
    recRAPG.setComune(w);

    return recRAPG;
  }
  
  public File getFileLog() {
    return new File(getNomeFileLog());
  }

  /**
   * Builds the log name from the input file name without its last extension, plus "_" and today's
   * date as yyyyMMdd, plus ".log". A run on another day writes a different log.
   */
  public String getNomeFileLog() {
    File file = new File(inputFile);
    String fileName = file.getName();
    int index = fileName.lastIndexOf(".");

    if (index != -1) {
      fileName = fileName.substring(0, index);
    }

    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    Date date = new Date(System.currentTimeMillis());
    fileName = fileName + "_" + df.format(date);
    fileName = fileName + ".log";

    return fileName;
  }
  
  /**
   * Returns "" when the log directory or today's log file does not exist, otherwise its absolute
   * path.
   */
  public String getFullPathFileLog() {
	 File logDir = new File("log");
	  if (!logDir.exists()) {
		  return "";
	  }else {
		  File f = new File(logDir.getAbsolutePath()+File.separator+getNomeFileLog());
		  if(!f.exists()) {
			  return "";
		  }else {
			  return f.getAbsolutePath();
		  }
	  }
  }

  /**
   * Written when the header's concession code differs from the affidatario code chosen by the
   * user. This is a warning, not an error.
   */
  private void logIncongruenzaRecordIniziale(RecordIniziale ri) 
      throws IOException {
    logger.newLine();
    logger.newLine();
    logger.write("Segnalazione di incongruenza nel record iniziale");
    logger.newLine();
    logger.write("Codice concessione riscontrato nel file: " +
                 ri.getCodiceConcessione());
    logger.newLine();
    logger.write("Codice concessione specificato dall'utente: " +
                        affidatario.getCodice());
    logger.newLine();
    logger.write("Progressivo record: "+this.nProgressivo);
  }

  private void logIntestazione() throws Exception {
    String s = "Tributo: " + fornitura;
    logger.write(s);
    logger.newLine();

    s = "Tipo fornitore: " + tipoFornitore.getNome();
    logger.write(s);
    logger.newLine();

    s = "Codice fiscale: " + codiceFiscale;
    logger.write(s);
    logger.newLine();

    s = "Tipo invio: " + tipoInvio.getNome();
    logger.write(s);
    logger.newLine();
    
    // The log shows the send sequence number in two digits, while the output records use four
    // digits ("%04d"). For example, 1 appears as "01" here and "0001" there.
    s = "Progressivo invio: "+String.format("%02d",progressivoInvio);
    logger.write(s);
    logger.newLine();

    s = "Periodo di riferimento: " + annoRiferimento;
    logger.write(s);
    logger.newLine();

    if (semestreRiferimento != null) {
      s = "Semestre di riferimento: " + semestreRiferimento;
      logger.write(s);
      logger.newLine();
    }

    // The supplier line depends on the supplier kind. The province is shown in brackets only when
    // it is not empty.
    if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
      if (!comune.getProvincia().equals("")) {
        s = Costanti.COMUNE + ": " + comune.getNome() + "(" + comune.getProvincia() + ")";
      } else {
        s = Costanti.COMUNE + ": " + comune.getNome();
      }

      logger.write(s);
      logger.newLine();
    } else if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
      s = Costanti.AFFIDATARIO + ": " + affidatario;
      logger.write(s);
      logger.newLine();
    }

    s = "File: " + inputFile;
    logger.write(s);
    logger.newLine();
    logger.newLine();
  }

  /**
   * Writes two blank lines before each message so entries stay apart in the log.
   */
  private void logMessage(String msg) throws Exception{
    logger.newLine();
    logger.newLine();
    logger.write(msg);
  }

  public boolean parseDocument() throws Exception {
    BufferedReader reader = null;
    BufferedWriter out = null;

    OutputFileFactory outFactory = new OutputFileFactory();
    InputFileFactory inFactory = new InputFileFactory();

    RecordA ra = getRecordA();
    RecordB rb = getRecordB();
    RecordZ rz = getRecordZ();
    
    try{
	    long righe = 0;
	    // The input is opened before the output and log files are created. A missing input
	    // therefore fails before anything is written.
	    reader = new BufferedReader(new FileReader(inFile));
	    
	    File outDir = new File("dcm");
	    
	    if(!outDir.exists()) {
	    	outDir.mkdir();
	    }
	    
	    // The output goes into a "dcm" directory under the working directory. The directory is
	    // created if missing.
	    soutFile = outDir.getAbsolutePath()+File.separator+outputFile;
	    
	    File outFile = new File(soutFile);
	    out = new BufferedWriter(new FileWriter(outFile));
	    
	    File logDir = new File("log");
	    
	    if(!logDir.exists()) {
	    	logDir.mkdir();
	    }
	    
	    // The log goes into a "log" directory under the working directory, named by
	    // getNomeFileLog.
	    logger = new BufferedWriter(new FileWriter(logDir.getAbsolutePath()+File.separator+getNomeFileLog()));
	    logIntestazione();
	    
	    String line = null;
	    
	    Object recordCorrente = null;
	    RecordRiversamento riversamento = null;
	    String tipoFornitura = null;
	    String s = "";
	    
	    // Output records carry the send sequence number as four digits, for example 1 becomes
	    // "0001".
	    String sProgrInvio = String.format("%04d",this.progressivoInvio);
	    
	    int codiceConcessioneIniziale = -1;
	    
	    // Primo passaggio: conteggio delle righe per riconoscere l'ultima
	    while ((line = reader.readLine()) != null) {
	      righe++;
	    }
	    
	    reader.close();
	    reader = null;
	    
	    reader = new BufferedReader(new FileReader(inFile));
	
	    // Second pass over the same file. nProgressivo counts every physical line, blank ones
	    // included, so it stays comparable with righe and matches the line numbers written in the
	    // log messages.
	    while ((line = reader.readLine()) != null) {
	    	
	      nProgressivo++;
	      // Double quotes are stripped before the length check, so a record wrapped in quotes
	      // still has to be exactly 200 characters once they are removed.
	      line = line.replace("\"", "");
	      
	      if (line.trim().length() == 0) {
	        continue;
	      }
	
	      if (line.trim().length() > 0) {
	        // Every non-blank record must be 200 characters long. A wrong length stops processing
	        // at once. This also makes every fixed-offset substring below safe, since the longest
	        // read ends at offset 200.
	        if (line.length() != 200) {
	        	String msg = bundle.getString("lunghezza.record.non.corretta");
	        	logMessage(msg);
	        	throw new Exception(msg);
	        }
	      }
	      
	      
	      int tipoRecord = getTipoRecord(line);
	      
	      if (tipoRecord == -1) {
	    	  String msg = bundle.getString("stringa.non.conforme");
	    	  msg = String.format(msg, String.valueOf(this.nProgressivo));
	    	  logMessage(msg);
	    	  throw new Exception(msg);
	      }
	      
	      // Fires only on the last physical line. If that line is not a final record and no final
	      // record has been seen before it, this is a structural error, but processing continues.
	      if (nProgressivo == righe && !(recordCorrente instanceof RecordFinale) && tipoRecord != Costanti.RECORD_FINALE) {
	    	  String msg = bundle.getString("errore.struttura")+
	    	  bundle.getString("record.finale.non.presente");
	    	  msg = String.format(msg, nProgressivo);
	    	  logMessage(msg);
	    	  bOk = false;
	    	  nErroriSequenza++;
	      }
	
	      if (tipoRecord == Costanti.RECORD_INIZIALE) {
	    	  
	    	// A header is accepted only as the first record. A second header aborts the run here,
	    	// so the two structural checks that follow can only log when recordCorrente is still
	    	// null.
	    	if(recordCorrente != null) {
	    		String msg = bundle.getString("prima.riga.non.record.iniziale");
	    		logMessage(msg);
	    		throw new Exception(msg);
	    	}
	    	  
	        if (recordCorrente instanceof RecordFinale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.record.iniziale2");
	            msg = String.format(msg, String.valueOf((this.nProgressivo)));
	            logMessage(msg);
	            bOk = false;
	            nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordIniziale) {
	        	String msg = bundle.getString("errore.struttura.record.iniziale")+
	        	this.nProgressivo;
	        	logMessage(msg);
	              
	            bOk = false;
	            nErroriSequenza++;
	        }
	        
	        RecordIniziale ri = getRecordIniziale(line);

	        if (ri == null) {
	            String msg = bundle.getString("record.iniziale.non.presente");
	            logMessage(msg);
	            bOk = false;
	            nErroriSequenza++;
	        }
	        
	        // The supply type comes from the first three characters of the header and must match
	        // the type chosen by the user, ignoring case. A mismatch aborts instead of being
	        // counted.
	        tipoFornitura = getTipoFornitura(line);
	        
	        if (!fornitura.getCodice().equalsIgnoreCase(tipoFornitura)) {
	          String msg = bundle.getString("tipo.fornitura.non.coerente")+this.nProgressivo;
	          logMessage(msg);
	          throw new Exception(msg);
	        }
	        
	        if (!ri.getIdentificativoRecord().equals("ICI0") && !ri.getIdentificativoRecord().equals("ISC1")) {
	          String msg = bundle.getString("identificativo.record.non.presente")+this.nProgressivo;
	          logMessage(msg);
	          throw new Exception(msg);
	        }
	        	
	        // A non-numeric concession code leaves codiceConcessioneIniziale at -1, and the check
	        // below turns that into a fatal error.
	        try {
	          codiceConcessioneIniziale = Integer.parseInt(ri.getCodiceConcessione().trim());
	        } catch (NumberFormatException nfe) {
	          ;
	        }
	
	        if (codiceConcessioneIniziale == -1) {
	          String msg = bundle.getString("codice.concessione.non.numerico")+this.nProgressivo;
	          logMessage(msg);
	          throw new Exception(msg);
	        }
	
	        // Each supplier kind fixes the concession code. Comune requires 1 and Poste requires
	        // 0. An affidatario must not use 0, and if its code differs from the user's
	        // affidatario code this is only a warning.
	        if (tipoFornitore.getNome().equals(Costanti.COMUNE) && codiceConcessioneIniziale != 1) {
	          String msg = bundle.getString("fornitore.non.comune")+this.nProgressivo;
	          logMessage(msg);
	          throw new Exception(msg);
	        }
	
	        if (tipoFornitore.getNome().equals(Costanti.POSTE) && codiceConcessioneIniziale != 0) {
	          String msg = bundle.getString("fornitore.non.poste")+this.nProgressivo;
	          logMessage(msg);
	          throw new Exception(msg);
	        }
	
	        if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
	        	int codiceAffidatario = 0;
	        	// The affidatario code is parsed as an integer. A non-numeric code throws
	        	// NumberFormatException out of the parse.
	        	codiceAffidatario = Integer.parseInt(affidatario.getCodice());
	
	        	if (codiceConcessioneIniziale == 0) {
		          String msg = bundle.getString("fornitore.non.affidatario")+this.nProgressivo;
		          logMessage(msg);
		          throw new Exception(msg);
	        	}
	
	        	if (codiceConcessioneIniziale != codiceAffidatario) {
	        		logIncongruenzaRecordIniziale(ri);
	        		this.nSegnalazioniCongruenza++;
	        	}
	        }
	        
	        document.setRecordIniziale(ri);
	        recordCorrente = ri;
	
	        int nAnnoRiferimento = Integer.parseInt(annoRiferimento);
	        Calendar calendar = Calendar.getInstance();
	
	        // The header year must equal the reference year typed by the user. The expiry-date
	        // checks run only when the years agree and a semester was given.
	        if (!ri.getAnnoRiferimento().equals(annoRiferimento)) {
	        	String msg = bundle.getString("errore.congruenza.record.iniziale")+
	        	bundle.getString("errore.congruenza.record.iniziale.anno.riferimento");
	        	msg = String.format(msg, ri.getAnnoRiferimento(), String.valueOf(annoRiferimento), String.valueOf(this.nProgressivo));
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriCongruenza++;
	        } 
	        else {
	        	if (this.semestreRiferimento != null) {
	        		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
	        		Date dataScadenza = df.parse(ri.getDataScadenza());
	        		calendar.setTime(dataScadenza);
	        		int annoScadenza = calendar.get(Calendar.YEAR);
	
	        		// For semester "01" the header expiry date must fall in the reference year
	        		// itself.
	        		if (this.semestreRiferimento.equals("01")) {
	        			if (nAnnoRiferimento != annoScadenza) {
	        				String msg = bundle.getString("errore.congruenza.record.iniziale")+
	        				bundle.getString("errore.congruenza.record.iniziale.anno.scadenza");
	        				msg = String.format(msg, String.valueOf(annoScadenza), String.valueOf(nAnnoRiferimento), String.valueOf(this.nProgressivo));
	        				logMessage(msg);
	        				bOk = false;
	        				nErroriCongruenza++;
	        			}
	        		} 
	        		else if (this.semestreRiferimento.equals("02")) {
	        			// For semester "02" the expiry year is compared with the current system
	        			// year, not the reference year. An expiry in a later year than today is an
	        			// error.
	        			calendar.setTimeInMillis(System.currentTimeMillis());
	        			int annoCorrente = calendar.get(Calendar.YEAR);
	        			
	        			if (annoCorrente < annoScadenza) {
	        				String msg = bundle.getString("errore.congruenza.record.iniziale")+
	        				bundle.getString("errore.congruenza.record.iniziale.anno.scadenza.02");
	        				msg = String.format(msg, String.valueOf(annoScadenza), String.valueOf(annoCorrente), String.valueOf(this.nProgressivo));
	        				logMessage(msg);
	        				bOk = false;
	        				nErroriCongruenza++;
	        			}
	        		}
	        	}
	        }        
	
	        // Record A is written with a placeholder hash of eight zeros. The real hash is applied
	        // to the finished output file after parsing succeeds.
	        String hashCode = "00000000";
	        
	        // Record A and the first record B are written only when a header is met, so they
	        // always open the output file.
	        ra.setHashCode(hashCode); 
	        ra.setProgressivoInvio(sProgrInvio);
	        ra.setProtocollo(numeroProtocollo);
	        s = outFactory.createRecordAasString(ra);
	        out.write(s);
	        
	        rb.setCampoUtente(inFactory.createRecordIniziale(ri));
	        rb.setProgressivoInvio(sProgrInvio);
	        rb.setProtocollo(numeroProtocollo);
	        s = outFactory.createRecordBasString(rb);
	        out.write(s);
	      }
	
	      if (tipoRecord == Costanti.RECORD_RIVERSAMENTO) {
	    	  String msg = "";
	    	  
	    	  // getRecordRiversamento returns null when the type character is not "1".
	    	  // getTipoRecord has already routed only type 1 here.
	    	  riversamento = getRecordRiversamento(line);
	    	  riversamento.setProgressivo(nProgressivo);
	    	  
	          if (riversamento == null) {
	        	  msg = bundle.getString("record.riversamento.non.presente")+this.nProgressivo;
	        	  logMessage(msg);
	        	  throw new Exception(msg);
	          }	          
	          
	          // An ente code is valid if it appears in the cadastral code list loaded at
	          // construction, or if it is the special value "9999". The same rule is used for
	          // every record type.
	          if (!codiciCatastali.contains(riversamento.getCodiceEnte()) && !riversamento.getCodiceEnte().equals("9999")) {
	        	  msg = bundle.getString("errore.formale.record.riversamento")+
	        	  bundle.getString("errore.formale.record.riversamento.codice.ente");
	        	  msg = String.format(msg, riversamento.getCodiceEnte(), String.valueOf(riversamento.getProgressivo()));
	        	  logMessage(msg);
	        	  bOk = false;
	        	  nErroriFormali++;
	          }	     
	
	          // For a Comune supplier a different ente is only a warning
	          // (nSegnalazioniCongruenza). It does not clear bOk.
	          if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
	              if (!riversamento.getCodiceEnte().equals(comune.getCodiceCatastale())) {
	            	  msg = bundle.getString("errore.congruenza.record.riversamento")+
	            	  bundle.getString("errore.congruenza.record.riversamento.codice.ente");
	            	  msg = String.format(msg, riversamento.getCodiceEnte(), comune.getCodiceCatastale(), String.valueOf(this.nProgressivo));
	            	  logMessage(msg);
	            	  nSegnalazioniCongruenza++;
	              }
	          }
	          
	          // Two transfer records in a row mean the first one has no collections under it.
	          if (recordCorrente instanceof RecordRiversamento) {
	        	  RecordRiversamento riv = (RecordRiversamento) recordCorrente;
	        	  msg = bundle.getString("errore.struttura")+
	        	  bundle.getString("errore.struttura.riversamento.riversamento");
	        	  msg = String.format(msg, String.valueOf(riv.getProgressivo()));
	        	  logMessage(msg);
	        	  bOk = false;
	        	  nErroriSequenza++;	              
	          }
	
	          if (recordCorrente instanceof RecordFinale) {
	        	  msg = bundle.getString("errore.struttura")+
	        	  bundle.getString("errore.struttura.riversamento.finale");
	        	  msg = String.format(msg, String.valueOf(this.nProgressivo));
	        	  logMessage(msg);
	        	  bOk = false;
	        	  nErroriSequenza++;
	          }
	
	          // Chiusura dell'unita' di registrazione precedente: verifica delle quadrature
	          if (!document.getRiversamenti().isEmpty()) {
	        	  // The checks read the last element stored in document, that is, the entry added
	        	  // when the previous transfer record was met.
	        	  int size = document.getRiversamenti().size();
	        	  RecordRiversamento riv = (RecordRiversamento) document.getRiversamenti().get(size - 1);
	        	  long nRiscossioni = 0;
	        	  
	        	  // The expected count is the collections of the matching supply type plus the
	        	  // violations. For example, 4 ICI collections and 1 violation require a declared
	        	  // count of 5.
	        	  if(this.fornitura.getCodice().equals("ICI")) {
	        		  nRiscossioni = riv.getRiscossioniICI().size() + riv.getViolazioni().size();
	        	  }else if(this.fornitura.getCodice().equals("ISC")) {
	        		  nRiscossioni = riv.getRiscossioniISCOP().size() + riv.getViolazioni().size();
	        	  }
	        	      
	              try {
	            	  long val = Long.parseLong(riv.getNumeroRiscossioni());
	            	  if (nRiscossioni != val) {
	            		  msg = bundle.getString("segnalazione.squadratura.riversamento")+
	            		  bundle.getString("segnalazione.squadratura.riversamento.riscossioni");
	            		  msg = String.format(msg, String.valueOf(val), String.valueOf(nRiscossioni), String.valueOf(riv.getProgressivo()));
	            		  logMessage(msg);
	            		  // A count mismatch is only a UR squaring warning and does not clear bOk.
	            		  // A non-numeric count, handled below, does clear it.
	            		  nErroriQuadraturaUR++;
	            	  }
	              } catch (NumberFormatException nfe) {
	            	  msg = bundle.getString("errore.formale.riversamento")+
	            	  bundle.getString("errore.formale.riversamento.riscossioni");
	            	  msg = String.format(msg, String.valueOf(riv.getNumeroRiscossioni()), String.valueOf(riv.getProgressivo()));
	            	  logMessage(msg);
	            	  bOk = false;
	            	  nErroriFormali++;
	              }
	
	              long commissione = 0;
	              try{
	            	  commissione = Long.parseLong(riv.getCommissione());
	              }catch (NumberFormatException nfe) {
	            	  msg = bundle.getString("errore.formale.riversamento")+
	            	  bundle.getString("errore.formale.riversamento.commissione");
	            	  msg = String.format(msg, riv.getCommissione(), String.valueOf(riv.getProgressivo()));
	            	  logMessage(msg);
	            	  bOk = false;
	            	  nErroriFormali++;
	              }
	              
	              long importoRecord = 0;
	              try{
	            	  importoRecord = Long.parseLong(riv.getImportoVersato());
	              }catch(NumberFormatException nfe ) {
	            	  msg = bundle.getString("errore.formale.riversamento")+
	            	  bundle.getString("errore.formale.riversamento.importo");
	            	  msg = String.format(msg, riv.getImportoVersato(), String.valueOf(riv.getProgressivo()));
	            	  logMessage(msg);
	            	  bOk = false;
	            	  nErroriFormali++;
	              }
	              
	              // The declared transfer amount plus the commission must equal the sum of the
	              // collection and violation amounts in the unit. For example, 100000 + 250 must
	              // equal a running totaleVersato of 100250, all in cents.
	              long val = importoRecord + commissione;
	              
	              if (val != totaleVersato) {
	            	  msg = bundle.getString("segnalazione.squadratura.riversamento")+
	            	  bundle.getString("segnalazione.squadratura.riversamento.importo");
	            	  msg = String.format(msg, String.valueOf(val), String.valueOf(totaleVersato), String.valueOf(riv.getProgressivo()));
	                  logMessage(msg);
	                  nErroriQuadraturaUR++;
	              }
	              
	              // totaleVersato is per unit and is reset here. nTotaleVersato keeps the grand
	              // total for the whole file.
	              totaleVersato = 0;
	          }
	          
	          
	          // The stored entry and recordCorrente both come from clone(), while later
	          // collections, violations and final-record checks use the local riversamento.
	          document.getRiversamenti().add(riversamento.clone());
	          recordCorrente = riversamento.clone();
	          rb.setCampoUtente(inFactory.createRecordRiversamento((RecordRiversamento) recordCorrente));
	          rb.setProgressivoInvio(sProgrInvio);
	          rb.setProtocollo(numeroProtocollo);
	          s = outFactory.createRecordBasString(rb);
	          out.write(s);
	      }
	
	      if (tipoRecord == Costanti.RECORD_RISCOSSIONE) {
	
	    	 // tipoFornitura is set only by a header. A collection before any header logs a
	    	 // structural error and then aborts.
	    	 if (tipoFornitura == null) {
	           String msg = bundle.getString("errore.struttura")+
	           bundle.getString("record.iniziale.non.presente2");
	           msg = String.format(msg, nProgressivo);
	           logMessage(msg);
	           bOk = false;
	           nErroriSequenza++;
	           msg = bundle.getString("record.iniziale.non.presente");
	           throw new Exception(msg);
	         }
	
	         // The collection layout depends on the supply type read from the header: "ICI" and
	         // "ISC" records are parsed with different field maps.
	         if (tipoFornitura.equals("ICI")) {
	           RecordRiscossioneICI riscossioneICI = getRecordRiscossioneICI(line);
	           riscossioneICI.setProgressivo(nProgressivo);
	           
	           // Every collection must belong to a transfer record. Without a preceding one,
	           // processing aborts.
	           if (riversamento == null) {
	        	   String msg = bundle.getString("errore.struttura")+
	        	   bundle.getString("errore.struttura.riscossione.riversamento");
	        	   msg = String.format(msg, "ICI", String.valueOf(riscossioneICI.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriSequenza++;
	        	   msg = bundle.getString("record.riversamento.non.presente")+this.nProgressivo;
	        	   throw new Exception(msg);
	        	   
	        	}
	           
	           if (!codiciCatastali.contains(riscossioneICI.getCodiceEnte()) && !riscossioneICI.getCodiceEnte().equals("9999")) {
	        	   String msg = bundle.getString("errore.formale.riscossione")+
	        	   bundle.getString("errore.formale.riscossione.ente");
	        	   msg = String.format(msg, "ICI", riscossioneICI.getCodiceEnte(), String.valueOf(riscossioneICI.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;		                         
	        	   nErroriFormali++;
	              }
	
	           if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
	                if (!riscossioneICI.getCodiceEnte().equals(comune.getCodiceCatastale())) {
	                	String msg = bundle.getString("segnalazione.incongruenza.riscossione")+
	                	bundle.getString("segnalazione.incongruenza.riscossione.ente");
	                	msg = String.format(msg, "ICI", riscossioneICI.getCodiceEnte(), comune.getCodiceCatastale(), String.valueOf(riscossioneICI.getProgressivo()));
	                	logMessage(msg);
	                	nSegnalazioniCongruenza++;
	                }
	           }
	
	           if (riversamento != null) {
	        	   riversamento.getRiscossioniICI().add(riscossioneICI);
	        	   if (!riscossioneICI.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
	        		   String msg = bundle.getString("errore.congruenza.riscossione")+
	        		   bundle.getString("errore.congruenza.riscossione.ente");
	        		   msg = String.format(msg, "ICI", riscossioneICI.getCodiceEnte(), riversamento.getCodiceEnte(), String.valueOf(riscossioneICI.getProgressivo()));
	        		   logMessage(msg);
	        		   bOk = false;
	        		   nErroriCongruenza++;
	        	   }
	               // A quietanza number different from its transfer's is logged with the "grave"
	               // message key and counted as a congruence error.
	               if (!riscossioneICI.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
	            	   String msg = bundle.getString("errore.congruenza.riscossione.grave")+
	            	   bundle.getString("errore.congruenza.riscossione.quietanza");
	            	   msg = String.format(msg, "ICI", riscossioneICI.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), String.valueOf(riscossioneICI.getProgressivo()));
	            	   logMessage(msg);
	            	   bOk = false;
	            	   nErroriCongruenza++;
	               }
	           }
	           
	           // val stays 0 when the amount is not numeric, so a malformed amount adds nothing to
	           // the totals and is not counted in totaleRiscossioni.
	           long val = 0;
	           try {
	              val = Long.parseLong(riscossioneICI.getImportoVersato());
	              // totaleRiscossioni counts only collections with a numeric amount. It is later
	              // compared with the final record's declared total.
	              totaleRiscossioni++;
	           } catch (NumberFormatException nfe) {
	        	   String msg = bundle.getString("errore.formale.riscossione")+
	        	   bundle.getString("errore.formale.riscossione.importo");
	        	   msg = String.format(msg, "ICI", riscossioneICI.getImportoVersato(), String.valueOf(riscossioneICI.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriFormali++;
	           }
	           
	           // A collection straight after the header means no transfer record came in between.
	           // This is counted as a structural error.
	           if (recordCorrente instanceof RecordIniziale) {
	        	   String msg = bundle.getString("errore.struttura")+
	        	   bundle.getString("errore.struttura.riscossione.iniziale");
	        	   msg = String.format(msg, "ICI", String.valueOf(riscossioneICI.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriSequenza++;
	           }
	           
	           if (recordCorrente instanceof RecordFinale) {
	        	   String msg = bundle.getString("errore.struttura")+
	        	   bundle.getString("errore.struttura.riscossione.finale");
	        	   msg = String.format(msg, "ICI", String.valueOf(riscossioneICI.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriSequenza++;
	           }
	           
	           totaleVersato += val;
	           nTotaleVersato += val;
	           
	           // recordCorrente now points to this collection, so any registry records that follow
	           // attach to it.
	           recordCorrente = riscossioneICI;
	           
	           rb.setCampoUtente(inFactory.createRecordRiscossioneICI(riscossioneICI));
	           rb.setProgressivoInvio(sProgrInvio);
	           rb.setProtocollo(numeroProtocollo);
	           s = outFactory.createRecordBasString(rb);
	           out.write(s);
	         } 
	         else if (tipoFornitura.equals("ISC")) {
	        	 
	        	 RecordRiscossioneISCOP riscossioneISCOP = getRecordRiscossioneISCOP(line);
	        	 riscossioneISCOP.setProgressivo(nProgressivo);
	
	           if (riversamento == null) {
	        	   String msg = bundle.getString("errore.struttura")+
	        	   bundle.getString("errore.struttura.riscossione.riversamento");
	        	   msg = String.format(msg, "ISCOP", String.valueOf(riscossioneISCOP.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriSequenza++;
	        	   msg = bundle.getString("record.riversamento.non.presente")+this.nProgressivo;
	        	   throw new Exception(msg);
	           }
	
	           if (!codiciCatastali.contains(riscossioneISCOP.getCodiceEnte()) && !riscossioneISCOP.getCodiceEnte().equals("9999")) {
	        	   String msg = bundle.getString("errore.formale.riscossione")+
	        	   bundle.getString("errore.formale.riscossione.ente");
	        	   msg = String.format(msg, "ISCOP", riscossioneISCOP.getCodiceEnte(), String.valueOf(riscossioneISCOP.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriFormali++;
	           }
	
	           if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
	                if (!riscossioneISCOP.getCodiceEnte().equals(comune.getCodiceCatastale())) {
	                	String msg = bundle.getString("segnalazione.incongruenza.riscossione")+
	                	bundle.getString("segnalazione.incongruenza.riscossione.ente");
	                	msg = String.format(msg, "ISCOP", riscossioneISCOP.getCodiceEnte(), comune.getCodiceCatastale(), String.valueOf(riscossioneISCOP.getProgressivo()));
	                	logMessage(msg);
	                	nSegnalazioniCongruenza++;
	                }
	           }	
	           
	           if (riversamento != null) {
		          riversamento.getRiscossioniISCOP().add(riscossioneISCOP);
		          if (!riscossioneISCOP.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
		        	 String msg = bundle.getString("errore.congruenza.riscossione")+
		        	 bundle.getString("errore.congruenza.riscossione.ente");
		        	 msg = String.format(msg, "ISCOP", riscossioneISCOP.getCodiceEnte(), riversamento.getCodiceEnte(), String.valueOf(riscossioneISCOP.getProgressivo()));
			         logMessage(msg);
			         bOk = false;
			         nErroriCongruenza++;
		          }
		          if (!riscossioneISCOP.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
		        	 String msg = bundle.getString("errore.congruenza.riscossione.grave")+
		        	 bundle.getString("errore.congruenza.riscossione.quietanza");
			         msg = String.format(msg, "ISCOP", riscossioneISCOP.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), String.valueOf(riscossioneISCOP.getProgressivo()));
			         logMessage(msg);
			         bOk = false;
		             nErroriCongruenza++;
		           }
	           }
	
	           // As in the ICI branch, a non-numeric amount leaves val at 0 and does not increase
	           // totaleRiscossioni.
	           long val = 0;
	           
	           try {
	              val = Long.parseLong(riscossioneISCOP.getImportoVersatoContribuente());
	              totaleRiscossioni++;
	           } catch (NumberFormatException nfe) {
	        	   String msg = bundle.getString("errore.formale.riscossione")+
	        	   bundle.getString("errore.formale.riscossione.importo");
	        	   msg = String.format(msg, "ISCOP", riscossioneISCOP.getImportoVersatoContribuente(), String.valueOf(riscossioneISCOP.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriFormali++;
	           }
	           
	           if (recordCorrente instanceof RecordIniziale) {
	        	   String msg = bundle.getString("errore.struttura")+
	        	   bundle.getString("errore.struttura.riscossione.iniziale");
	        	   msg = String.format(msg, "ISCOP", String.valueOf(riscossioneISCOP.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriSequenza++;
	           }
	           
	           if (recordCorrente instanceof RecordFinale) {
	        	   String msg = bundle.getString("errore.struttura")+
	        	   bundle.getString("errore.struttura.riscossione.finale");
	        	   msg = String.format(msg, "ISCOP", String.valueOf(riscossioneISCOP.getProgressivo()));
	        	   logMessage(msg);
	        	   bOk = false;
	        	   nErroriSequenza++;
	           }	
	           
	           totaleVersato += val;
	           nTotaleVersato += val;
	          
	           recordCorrente = riscossioneISCOP;
	           rb.setCampoUtente(inFactory.createRecordRiscossioneISCOP(riscossioneISCOP));
	           rb.setProgressivoInvio(sProgrInvio);
	           rb.setProtocollo(numeroProtocollo);
	           s = outFactory.createRecordBasString(rb);
	           out.write(s);
	         }
	      }
	
	      if (tipoRecord == Costanti.RECORD_VIOLAZIONE) {
	    	  
	        RecordViolazione rv = getRecordViolazione(line);
	        rv.setProgressivo(nProgressivo);
	        
	        // A violation needs an open transfer record. Without one, processing aborts.
	        if (riversamento == null) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.violazione.riversamento");
	        	msg = String.format(msg, String.valueOf(this.nProgressivo));
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        	msg = bundle.getString("record.riversamento.non.presente")+this.nProgressivo;
	        	throw new Exception(msg);
	        }
	
	        // The tax type must be "1" or "2". A type that does not fit the supply, or an unknown
	        // type, is only a warning: these branches set bOk to true rather than false.
	        if (tipoFornitura != null) {
	          // Type "2" in an ICI supply and type "1" in an ISC supply are warned as belonging to
	          // the other supply.
	          if (tipoFornitura.equals("ICI") && rv.getTipoImposta().equals("2")) {
	        	  String msg = bundle.getString("segnalazione.incongruenza.violazione")+
	        	  bundle.getString("segnalazione.incongruenza.violazione.fornitura");
	        	  msg = String.format(msg, "ICI", "ISCOP", String.valueOf(rv.getProgressivo()));
	        	  logMessage(msg);
	        	  bOk = true;
	        	  nSegnalazioniCongruenza++;
	          }
	
	          if (tipoFornitura.equals("ISC") && rv.getTipoImposta().equals("1")) {
	        	  String msg = bundle.getString("segnalazione.incongruenza.violazione")+
	        	  bundle.getString("segnalazione.incongruenza.violazione.fornitura");
	        	  msg = String.format(msg, "ISCOP", "ICI", String.valueOf(rv.getProgressivo()));
	        	  logMessage(msg);
	        	  bOk = true;
	        	  nSegnalazioniCongruenza++;
	          }
	
	          if (!rv.getTipoImposta().equals("1") && !rv.getTipoImposta().equals("2")) {
	        	  String msg = bundle.getString("tipo.fornitura.non.sconosciuta");
	        	  msg = String.format(msg, rv.getTipoImposta(), String.valueOf(rv.getProgressivo()));
	        	  logMessage(msg);
	        	  bOk = true;
	        	  nSegnalazioniCongruenza++;
	          }
	        }
	
	        // A non-numeric amount leaves val at 0 and is not counted in totaleViolazioni.
	        long val = 0;
	        
	        try {
	          val = Long.parseLong(rv.getImportoVersato());
	          totaleViolazioni++;
	        } catch (NumberFormatException nfe) {
	        	String msg = bundle.getString("errore.formale.violazione")+
	        	bundle.getString("errore.formale.violazione.importo");
	        	msg = String.format(msg, rv.getImportoVersato(), String.valueOf(rv.getProgressivo()));
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriFormali++;
	        }
	
	        if (!codiciCatastali.contains(rv.getCodiceEnte()) && !rv.getCodiceEnte().equals("9999")) {
	        	String msg = bundle.getString("errore.formale.violazione")+
	        	bundle.getString("errore.formale.violazione.ente");
	        	msg = String.format(msg, rv.getCodiceEnte(), String.valueOf(rv.getProgressivo()));
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriFormali++;
	        }
	        
	        if (riversamento != null) {
	          riversamento.getViolazioni().add(rv);
	          
	          if (!rv.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
	        	  String msg = bundle.getString("errore.congruenza.violazione")+
	        	  bundle.getString("errore.congruenza.violazione.ente");
	        	  msg = String.format(msg, rv.getCodiceEnte(), riversamento.getCodiceEnte(), String.valueOf(rv.getProgressivo()));
	        	  logMessage(msg);
	        	  bOk = false;
	        	  nErroriCongruenza++;
	          }
	          
	          if (!rv.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
	            String msg = bundle.getString("errore.congruenza.violazione")+
	            bundle.getString("errore.congruenza.violazione.quietanza");
	            msg = String.format(msg, rv.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), String.valueOf(rv.getProgressivo()));
	            logMessage(msg);
	            bOk = false;
	            nErroriCongruenza++;
	          }
	        }
	
	        if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
	          if (!rv.getCodiceEnte().equals(comune.getCodiceCatastale())) {
	        	  String msg = bundle.getString("segnalazione.incongruenza.violazione")+
	        	  bundle.getString("segnalazione.incongruenza.violazione.ente");
	        	  msg = String.format(msg, rv.getCodiceEnte(), comune.getCodiceCatastale(), String.valueOf(rv.getProgressivo()));
	        	  logMessage(msg);
	        	  nSegnalazioniCongruenza++;
	          }
	        }
	        
	        if (recordCorrente instanceof RecordIniziale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.violazione.iniziale");
	        	msg = String.format(msg, String.valueOf(rv.getProgressivo()));
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordFinale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.violazione.finale");
	        	msg = String.format(msg, String.valueOf(nProgressivo));
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }        
	
	        // Violation amounts join the same per-unit and file totals as collections, because the
	        // transfer amount covers both.
	        totaleVersato += val;
	        nTotaleVersato += val;
	        recordCorrente = rv;
	        
	        rb.setCampoUtente(inFactory.createRecordViolazione(rv));
	        rb.setProgressivoInvio(sProgrInvio);
	        rb.setProtocollo(numeroProtocollo);
	        s = outFactory.createRecordBasString(rb);
	        out.write(s);
	      }
	
	      // Registry records cannot follow the header, the final record or a transfer record
	      // directly. Each of those cases is counted as a structural error.
	      if (tipoRecord == Costanti.RECORD_ANAGRAFICA_PERSONA_FISICA) {
	        RecordAnagraficaPersonaFisica rapf = getRecordAnagraficaPersonaFisica(line);
	        rapf.setProgressivo(nProgressivo);
	        
	        if (!codiciCatastali.contains(rapf.getCodiceEnte()) && !rapf.getCodiceEnte().equals("9999")) {
	        	String msg = bundle.getString("errore.formale.persona.fisica")+
	        	bundle.getString("errore.formale.persona.fisica.ente");
	        	msg = String.format(msg, rapf.getCodiceEnte(), String.valueOf(rapf.getProgressivo()));
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriFormali++;
	         }
	
	        if (riversamento != null) {
	          if (!rapf.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
	        	  String msg = bundle.getString("errore.congruenza.persona.fisica")+
	              bundle.getString("errore.congruenza.persona.fisica.ente");
	              msg = String.format(msg, rapf.getCodiceEnte(), riversamento.getCodiceEnte(), String.valueOf(rapf.getProgressivo()));
	              logMessage(msg);
	              bOk = false;
	              nErroriCongruenza++;
	          }
	          if (!rapf.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
	        	  String msg = bundle.getString("errore.congruenza.persona.fisica")+
	        	  bundle.getString("errore.congruenza.persona.fisica.quietanza");
	        	  msg = String.format(msg, rapf.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), String.valueOf(rapf.getProgressivo()));
	        	  logMessage(msg);
	        	  bOk = false;
	        	  nErroriCongruenza++;
	          }
	        }
	
	        if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
	          if (!rapf.getCodiceEnte().equals(comune.getCodiceCatastale())) {
	        	  String msg = bundle.getString("segnalazione.incongruenza.persona.fisica")+
	        	  bundle.getString("segnalazione.incongruenza.persona.fisica.ente");
	        	  msg = String.format(msg, rapf.getCodiceEnte(), comune.getCodiceCatastale(), String.valueOf(rapf.getProgressivo()));
	        	  logMessage(msg);
	        	  nSegnalazioniCongruenza++;
	          }
	        }
	        
	        if (recordCorrente instanceof RecordIniziale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.persona.fisica.iniziale");
	        	msg = String.format(msg, rapf.getProgressivo());
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordFinale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.persona.fisica.finale");
	        	msg = String.format(msg, rapf.getProgressivo());
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordRiversamento) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.persona.fisica.riversamento");
	        	msg = String.format(msg, rapf.getProgressivo());
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	
	        // The person is attached to the record just before it when that record is a collection
	        // or a violation. A run of several registry records leaves only the first attached,
	        // since recordCorrente then points to the registry record itself.
	        if (recordCorrente instanceof RecordRiscossioneICI) {
	          RecordRiscossioneICI rici = (RecordRiscossioneICI) recordCorrente;
	          rici.getPersoneFisiche().add(rapf);
	        } else if (recordCorrente instanceof RecordRiscossioneISCOP) {
	          RecordRiscossioneISCOP riscop = (RecordRiscossioneISCOP) recordCorrente;
	          riscop.getPersoneFisiche().add(rapf);
	        } else if (recordCorrente instanceof RecordViolazione) {
	          RecordViolazione rv = (RecordViolazione) recordCorrente;
	          rv.getPersoneFisiche().add(rapf);
	        }
	
	        // Individuals and legal entities share one counter, which is compared with the final
	        // record's anagrafici total.
	        totaleAnagrafici++;
	        recordCorrente = rapf;
	        rb.setCampoUtente(inFactory.createRecordAnagraficaPersonaFisica(rapf));
	        rb.setProgressivoInvio(sProgrInvio);
	        rb.setProtocollo(numeroProtocollo);
	        s = outFactory.createRecordBasString(rb);
	        out.write(s);
	      }
	
	      if (tipoRecord == Costanti.RECORD_ANAGRAFICA_PERSONA_GIURIDICA) {
	        RecordAnagraficaPersonaGiuridica rapg = getRecordAnagraficaPersonaGiuridica(line);
	        rapg.setProgressivo(nProgressivo);
	        
	        if (!codiciCatastali.contains(rapg.getCodiceEnte()) && !rapg.getCodiceEnte().equals("9999")) {
	        	String msg = bundle.getString("errore.formale.persona.giuridica")+
	        	bundle.getString("errore.formale.persona.giuridica.ente");
	        	msg = String.format(msg, rapg.getCodiceEnte(), String.valueOf(rapg.getProgressivo()));
	            logMessage(msg);
	            bOk = false;
	            nErroriFormali++;
	        }
	
	        if (riversamento != null) {
	          if (!rapg.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
	        	  String msg = bundle.getString("errore.congruenza.persona.giuridica")+
	        	  bundle.getString("errore.congruenza.persona.giuridica.ente");
	        	  msg = String.format(msg, rapg.getCodiceEnte(), riversamento.getCodiceEnte(), rapg.getProgressivo());
	        	  logMessage(msg);
	        	  bOk = false;
	        	  nErroriCongruenza++;
	          }
	          
	          if (!rapg.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
	        	  String msg = bundle.getString("errore.congruenza.persona.giuridica")+
	              bundle.getString("errore.congruenza.persona.giuridica.quietanza");
	        	  msg = String.format(msg, rapg.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), rapg.getProgressivo());
	        	  logMessage(msg);
	        	  bOk = false;
	        	  nErroriCongruenza++;
	          }
	        }
	
	        if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
	          if (!rapg.getCodiceEnte().equals(comune.getCodiceCatastale())) {
	        	  String msg = bundle.getString("segnalazione.incongruenza.persona.giuridica")+
	        	  bundle.getString("segnalazione.incongruenza.persona.giuridica.ente");
	        	  msg = String.format(msg, rapg.getCodiceEnte(), comune.getCodiceCatastale(), rapg.getProgressivo());
	        	  logMessage(msg);
	        	  nSegnalazioniCongruenza++;
	          }
	        }
	        
	        if (recordCorrente instanceof RecordIniziale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.persona.giuridica.iniziale");
	        	msg = String.format(msg, rapg.getProgressivo());
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordFinale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.persona.giuridica.finale");
	        	msg = String.format(msg, rapg.getProgressivo());
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordRiversamento) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.persona.giuridica.riversamento");
	        	msg = String.format(msg, rapg.getProgressivo());
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordRiscossioneICI) {
	          RecordRiscossioneICI rici = (RecordRiscossioneICI) recordCorrente;
	          rici.getPersoneGiuridiche().add(rapg);
	        } else if (recordCorrente instanceof RecordRiscossioneISCOP) {
	          RecordRiscossioneISCOP riscop = (RecordRiscossioneISCOP) recordCorrente;
	          riscop.getPersoneGiuridiche().add(rapg);
	        } else if (recordCorrente instanceof RecordViolazione) {
	          RecordViolazione rv = (RecordViolazione) recordCorrente;
	          rv.getPersoneGiuridiche().add(rapg);
	        }
	
	        totaleAnagrafici++;
	        recordCorrente = rapg;
	        // As for individuals, a legal entity attaches only to an immediately preceding
	        // collection or violation.
	        rb.setCampoUtente(inFactory.createRecordAnagraficaPersonaGiuridca(rapg));
	        rb.setProgressivoInvio(sProgrInvio);
	        rb.setProtocollo(numeroProtocollo);
	        s = outFactory.createRecordBasString(rb);
	        out.write(s);
	      }
	
	      // The final record triggers every file-level check, the summary and the trailing output
	      // records.
	      if (tipoRecord == Costanti.RECORD_FINALE) {
	        RecordFinale rf = getRecordFinale(line);
	        
	        // getRecordFinale never returns null, so this branch cannot run.
	        if(rf == null) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.record.finale.non.presente");
	        	msg = String.format(msg, nProgressivo);
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordIniziale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.unita.registrazione.non.presente");
	        	msg = String.format(msg, nProgressivo);
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordFinale) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.record.finale.duplicato");
	        	msg = String.format(msg, nProgressivo);
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        if (recordCorrente instanceof RecordRiversamento) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.record.finale.riversamento");
	        	msg = String.format(msg, nProgressivo);
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        }
	        
	        // A final record with no transfer record anywhere in the file aborts, because the
	        // closing checks below need the last unit.
	        if (riversamento == null) {
	        	String msg = bundle.getString("errore.struttura")+
	        	bundle.getString("errore.struttura.riscossione.riversamento");
	        	msg = String.format(msg, "ICI", String.valueOf(nProgressivo));
	        	logMessage(msg);
	        	bOk = false;
	        	nErroriSequenza++;
	        	msg = bundle.getString("record.riversamento.non.presente")+this.nProgressivo;
	        	throw new Exception(msg);
	        }
	        
	        document.setRecordFinale(rf);
	        recordCorrente = rf;
	        
	        // The line after the final record is read here, so the main loop never processes it.
	        // Only this one line is checked for being out of place. A blank or unrecognised line
	        // adds no error.
	        String lastLine = reader.readLine();
	        if (lastLine != null) {
	        	checkFileDopoRecordFinale(lastLine, tipoFornitura);
	        }
	        
	        // Closing check of the last registration unit, the same as when a new transfer record
	        // arrives. It uses the local riversamento and the running totaleVersato.
	        long nRiscossioni = 0;
	        
	        if(this.fornitura.getCodice().equals("ICI")) {
	        	 nRiscossioni = riversamento.getRiscossioniICI().size() + riversamento.getViolazioni().size();
	        }else if(this.fornitura.getCodice().equals("ISC")) {
	    		 nRiscossioni = riversamento.getRiscossioniISCOP().size() + riversamento.getViolazioni().size();
	    	  }
	        
	        try {
	        	long val = Long.parseLong(riversamento.getNumeroRiscossioni());
	            
	            if (nRiscossioni != val) {
	            	logger.newLine();
	            	logger.newLine();
	            	logger.write("Segnalazione di squadratura nel record di riversamento (tipo 1)");
            	logger.newLine();
            	logger.write("Numero riscossioni indicato nel record: " + val);
            	logger.newLine();
            	logger.write("Valore atteso: " + nRiscossioni);
            	logger.newLine();
            	logger.write("Progressivo record: " + riversamento.getProgressivo());
            	
            	nErroriQuadraturaUR++;
	            }
	          } catch (NumberFormatException nfe) {
	        	logger.newLine();
            	  logger.newLine();
            	  logger.write("Errore formale nel record di riversamento (tipo 1) - ERRORE GRAVE");
            	  logger.newLine();
            	  logger.write("Numero riscossioni indicato nel record: " + riversamento.getNumeroRiscossioni());
            	  logger.newLine();
            	  logger.write("Atteso valore numerico");
            	  logger.newLine();
            	  logger.write("Progressivo record: " + riversamento.getProgressivo());
	          
	            bOk = false;
	            nErroriFormali++;
	          }
	          
	          long commissione = 0;
	          try{
	        	  commissione = Long.parseLong(riversamento.getCommissione());
	          }catch (NumberFormatException nfe) {
	        	logger.newLine();
            	  logger.newLine();
            	  logger.write("Errore formale nel record di riversamento (tipo 1) - Progressivo record: - ERRORE GRAVE");
            	  logger.newLine();
            	  logger.write("Valore commissione indicato nel record: " + riversamento.getCommissione());
            	  logger.newLine();
            	  logger.write("Atteso valore numerico");
            	  logger.newLine();
            	  logger.write("Progressivo record: " + riversamento.getProgressivo());
	        	   
            	  bOk = false;
	          }
	          
	          long importoRecord = 0;
	          try{
	        	  importoRecord = Long.parseLong(riversamento.getImportoVersato());
	          }catch(NumberFormatException nfe ) {
	        	  logger.newLine();
            	  logger.newLine();
            	  logger.write("Errore formale nel record di riversamento (tipo 1) - ERRORE GRAVE");
            	  logger.newLine();
            	  logger.write("Importo versato indicato nel record: " + riversamento.getImportoVersato());
            	  logger.newLine();
            	  logger.write("Atteso valore numerico");
            	  logger.newLine();
            	  logger.write("Progressivo record: " + riversamento.getProgressivo());
	        	  
            	  bOk = false;
            	  nErroriFormali++;
	          }
	          
	          long val = importoRecord + commissione;
	          
	          if (val != totaleVersato) {
	        	  logger.newLine();
            	  logger.newLine();
            	  logger.write("Segnalazione di squadratura nel record di riversamento (tipo 1)");
            	  logger.newLine();
            	  logger.write("Importo riversato indicato nel record: " + val);
            	  logger.newLine();
            	  logger.write("Valore atteso: " + totaleVersato);
            	  logger.newLine();
            	  logger.write("Progressivo record: " + riversamento.getProgressivo());
	        	  
            	  nErroriQuadraturaUR++;
	          }
	
	          // The header and trailer identifiers must both match the supply type read from the
	          // header: ICI0/ICI9 or ISC1/ISC9.
	          if (tipoFornitura.equals("ICI")) {
	        	  
	              if (!document.getRecordIniziale().getIdentificativoRecord().equals("ICI0")) {
	                  logger.newLine();
	                  logger.newLine();
	                  logger.write("Errore di congruenza nel record iniziale - ERRORE GRAVE");
	                  logger.newLine();
	                  logger.write("Identificativo riscontrato nel record iniziale: " + document.getRecordIniziale().getIdentificativoRecord());
	                  logger.newLine();
	                  logger.write("Identificativo atteso: ICI0");
	                  
	                  bOk = false;
	                  nErroriCongruenza++;
	              }
	              
	              if (!document.getRecordFinale().getIdentificativoRecord().equals("ICI9")) {
	                  logger.newLine();
	                  logger.newLine();
	                  logger.write("Errore di congruenza nel record finale - ERRORE GRAVE");
	                  logger.newLine();
	                  logger.write("Identificativo riscontrato nel record finale: " + document.getRecordFinale().getIdentificativoRecord());
	                  logger.newLine();
	                  logger.write("Identificativo atteso: ICI9");
	                  
	                  bOk = false;
	                  nErroriCongruenza++;
	              }
	              
	          } else if (tipoFornitura.equals("ISC")) {
	        	  
	              if (!document.getRecordIniziale().getIdentificativoRecord().equals("ISC1")) {
	                  logger.newLine();
	                  logger.newLine();
	                  logger.write("Errore di congruenza nel record iniziale - ERRORE GRAVE");
	                  logger.newLine();
	                  logger.write("Identificativo riscontrato nel record iniziale: " + document.getRecordIniziale().getIdentificativoRecord());
	                  logger.newLine();
	                  logger.write("Identificativo atteso: ISC1");
	                  
	                  bOk = false;
	                  nErroriCongruenza++;
	              }
	              
	              if (!document.getRecordFinale().getIdentificativoRecord().equals("ISC9")) {
	                  logger.newLine();
	                  logger.newLine();
	                  logger.write("Errore di congruenza nel record finale - ERRORE GRAVE");
	                  logger.newLine();
	                  logger.write("Identificativo riscontrato nel record finale: " + document.getRecordFinale().getIdentificativoRecord());
	                  logger.newLine();
	                  logger.write("Identificativo atteso: ISC9");
	                  
	                  bOk = false;
	                  nErroriCongruenza++;
	              }
	          }
	
	          // Head and tail must agree on reference year, expiry date and send sequence number.
	          // Each mismatch is a congruence error.
	          if (!document.getRecordIniziale().getAnnoRiferimento().equals(document.getRecordFinale().getAnnoRiferimento())) {
	        	  logger.newLine();
	        	  logger.newLine();
	        	  logger.write("Errore di congruenza record iniziale - record finale - ERRORE GRAVE");
	        	  logger.newLine();
	        	  logger.write("Periodo di riferimento riscontrato nel record iniziale: " + document.getRecordIniziale().getAnnoRiferimento());
	        	  logger.newLine();
	        	  logger.write("Periodo di riferimento riscontrato nel record finale: " + document.getRecordFinale().getAnnoRiferimento());
	        	  
	        	  bOk = false;
	        	  nErroriCongruenza ++;
	          }
	          
	          
	          SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
	          
	          // Both dates are parsed as yyyyMMdd. An unparseable date throws ParseException,
	          // which ends in the general catch and deletes the output.
	          Date dataRecIniziale = df.parse(document.getRecordIniziale().getDataScadenza());
	          Date dataRecFinale = df.parse(document.getRecordFinale().getDataScadenza());
	          
	          if (!dataRecIniziale.equals(dataRecFinale)) {
	        	  
	              // The format is switched only so the two dates are logged in dd-MM-yyyy form.
	              df = new SimpleDateFormat("dd-MM-yyyy");
	              
	              logger.newLine();
	              logger.newLine();
	              logger.write("Errore di congruenza record iniziale - record finale - ERRORE GRAVE");
	              logger.newLine();
	              logger.write("Data scadenza riscontrata nel record iniziale: " +df.format(dataRecIniziale));
	              logger.newLine();
	              logger.write("Data scadenza riscontrata nel record finale: " +df.format(dataRecFinale));
	              bOk = false;
	              nErroriCongruenza ++;
	          }
	          
	          
	          if (!document.getRecordIniziale().getProgressivoInvio().equals(document.getRecordFinale().getProgressivoInvio())) {
	        	  logger.newLine();
	        	  logger.newLine();
	        	  logger.write("Errore di congruenza record iniziale - record finale - ERRORE GRAVE");
	        	  logger.newLine();
	        	  logger.write("Progressivo invio riscontrato nel record iniziale: " + document.getRecordIniziale().getProgressivoInvio());
	        	  logger.newLine();
	        	  logger.write("Progressivo invio riscontrato nel record finale: " + document.getRecordFinale().getProgressivoInvio());
	        	  
	        	  bOk = false;
	        	  nErroriCongruenza++;
	          }
	          
	          long val1 = 0;
	          
	          try {
	        	  val1 = Long.parseLong(document.getRecordFinale().getTotaleRecordRiversamento());
	            
	        	  // File-level squaring: each declared total in the final record must equal the
	        	  // count found in the file. Unlike the per-unit checks, a mismatch here clears
	        	  // bOk.
	        	  if (document.getRiversamenti().size() != val1) {
	        		  logger.newLine();
		        	  logger.newLine();
		        	  logger.write("Errore di quadratura nel file - ERRORE GRAVE");
		        	  logger.newLine();
		        	  logger.write("Numero record riversamento (tipo 1) riscontrato nel record finale: " + val1);
		        	  logger.newLine();
		        	  logger.write("Numero record riversamento riscontrati nel file: " + document.getRiversamenti().size());
		        	  
		        	  bOk = false;
		        	  nErroriQuadratura++;
	        	  }
	          } 
	          catch (NumberFormatException nfe) {
	        	  logger.newLine();
	        	  logger.newLine();
	        	  logger.write("Errore formale nel record finale - ERRORE GRAVE");
	        	  logger.newLine();
	        	  logger.write("Valore riscontrato nel record finale: " + document.getRecordFinale().getTotaleRecordRiversamento());
	        	  logger.newLine();
	        	  logger.write("Atteso valore numerico");
	              
	        	  bOk = false;
	          }
	          
	          val1 = 0;
	          
	          try {
		          val1 = Long.parseLong(document.getRecordFinale().getTotaleRecordRiscossione());
		            
		          if (totaleRiscossioni != val1) {
		        	  logger.newLine();
		        	  logger.newLine();
		        	  logger.write("Errore di quadratura nel file - ERRORE GRAVE");
		        	  logger.newLine();
		        	  logger.write("Numero record riscossione (tipo 3) riscontrato nel record finale: " + val1);
		        	  logger.newLine();
		        	  logger.write("Numero record riscossione riscontrati nel file: " + totaleRiscossioni);
		        	  
		        	  bOk = false;
		        	  nErroriQuadratura++;
		          }
		      } 
	          catch (NumberFormatException nfe) {
	        	  logger.newLine();
	        	  logger.newLine();
	        	  logger.write("Errore formale nel record finale - ERRORE GRAVE");
	        	  logger.newLine();
	        	  logger.write("Valore riscontrato nel record finale: " + document.getRecordFinale().getTotaleRecordRiscossione());
	        	  logger.newLine();
	        	  logger.write("Atteso valore numerico");
	              
	        	  bOk = false;
	              
	          }
                    
	
	          val1 = 0;
	          
	          try {
		          val1 = Long.parseLong(document.getRecordFinale().getTotaleRecordAnagrafici());
		            
		          if (totaleAnagrafici != val1) {
		        	  logger.newLine();
		        	  logger.newLine();
		        	  logger.write("Errore di quadratura nel file - ERRORE GRAVE");
		        	  logger.newLine();
		        	  logger.write("Numero record anagrafici (tipo 4 e/o 5) riscontrati nel record finale: " + val1);
		        	  logger.newLine();
		        	  logger.write("Numero record anagrafici riscontrati nel file: " + totaleAnagrafici);
		        	  
		        	  bOk = false;
		        	  nErroriQuadratura++;
		        }
	          } 
	          catch (NumberFormatException nfe) {
	        	  logger.newLine();
	        	  logger.newLine();
	        	  logger.write("Errore formale nel record finale - ERRORE GRAVE");
	        	  logger.newLine();
	        	  logger.write("Valore riscontrato nel record finale: " + document.getRecordFinale().getTotaleRecordAnagrafici());
	        	  logger.newLine();
	        	  logger.write("Atteso valore numerico");
	              
	        	  bOk = false;
	          }
	
	          val1 = 0;
	          
	          try {
	        	  val1 = Long.parseLong(document.getRecordFinale().getTotaleRecordViolazioni());
	            
	        	  if (totaleViolazioni != val1) {
	        		  logger.newLine();
	        		  logger.newLine();
	        		  logger.write("Errore di quadratura nel file - ERRORE GRAVE");
	        		  logger.newLine();
	        		  logger.write("Numero record violazione (tipo 6) riscontrato nel record finale: " + val1);
	        		  logger.newLine();
	        		  logger.write("Numero record violazione riscontrati nel file: " + totaleViolazioni);
	        		  
	        		  bOk = false;
	        		  nErroriQuadratura++;
	        	  }
	          }
	          catch(NumberFormatException nfe) {
	        	  logger.newLine();
	        	  logger.newLine();
	        	  logger.write("Errore formale nel record finale - ERRORE GRAVE");
	        	  logger.newLine();
	        	  logger.write("Valore riscontrato nel record finale: " + document.getRecordFinale().getTotaleRecordViolazioni());
	        	  logger.newLine();
	        	  logger.write("Atteso valore numerico");
	          
	        	  bOk = false;
	          } 
	          
	          String sRiversamenti = "";
	          String sRiscossioni = "";
	          String sAnagrafici = "";
	          String sViolazioni = "";
	          
	          
	          // A size or counter is never -1, so each of these tests always takes its first
	          // branch. Every count is zero-padded to nine digits, for example 12 becomes
	          // "000000012".
	          if (document.getRiversamenti().size() != -1) {
	        	  sRiversamenti = String.format("%09d", document.getRiversamenti().size());
	          }else {
	        	  sRiversamenti = String.format("%09d", 0);
	          }
	          
	          if(nRiscossioni != -1) {
	        	  sRiscossioni = String.format("%09d", totaleRiscossioni);
	          }else {
	        	  sRiscossioni = String.format("%09d", 0);
	          }
	          
	          if(totaleAnagrafici != -1) {
	        	  sAnagrafici = String.format("%09d", totaleAnagrafici);
	          }else {
	        	  sAnagrafici = String.format("%09d", 0);
	          }
	          
	          if(totaleViolazioni != -1) {
	        	  sViolazioni = String.format("%09d", totaleViolazioni);
	          }else {
	        	  sViolazioni = String.format("%09d", 0);
	          }
	          
	          // The grand total is in cents, zero-padded to 13 digits. For example, 100250 becomes
	          // "0000000100250".
	          String sTotaleVersato = String.format("%013d", nTotaleVersato);
	          
	          logger.newLine();
	          logger.newLine();
	          logger.write("Riepilogo elaborazione");
	          logger.newLine();
	          logger.write("Numero record riversamento (tipo 1) riscontrati nel file: " + sRiversamenti);
	          logger.newLine();
	          logger.write("Numero record riscossione (tipo 3) riscontrati nel file: " + sRiscossioni);
	          logger.newLine();
	          logger.write("Numero record anagrafici (tipo 4 e/o 5) riscontrati nel file: " + sAnagrafici);
	          logger.newLine();
	          logger.write("Numero record violazioni (tipo 6) riscontrati nel file: " + sViolazioni);
	          logger.newLine();
	          logger.write("Importo totale versato, espresso in centesimi: " + sTotaleVersato);
	          logger.newLine();
	          
	          // The anomaly total adds warnings to errors. Only bOk decides whether the file may
	          // be sent.
	          long n = nErroriCongruenza + nErroriFormali + nErroriQuadratura + nErroriSequenza + nErroriQuadraturaUR + nSegnalazioniCongruenza;
	          
	          logger.newLine();
	          logger.newLine();
	          logger.write("Anomalie riscontrate: " + n);
	          logger.newLine();
	          logger.write("Di cui:");
	          logger.newLine();
	          logger.write("\terrori di tipo formale: " + this.nErroriFormali);
	          logger.newLine();
	          logger.write("\terrori di congruenza: " + this.nErroriCongruenza);
	          logger.newLine();
	          logger.write("\terrori di struttura: " + this.nErroriSequenza);
	          logger.newLine();
	          logger.write("\terrori di quadratura: " + this.nErroriQuadratura);
	          logger.newLine();
	          logger.write("\tsegnalazioni di squadratura UR: " + this.nErroriQuadraturaUR);
	          logger.newLine();
	          logger.write("\tsegnalazioni di incongruenza: " + this.nSegnalazioniCongruenza);
	          
	          if (!bOk) {
	              logger.newLine();
	              logger.newLine();
	              logger.write("La presenza di errori non consente l'invio del file.");
	          }
	
	          rb.setCampoUtente(inFactory.createRecordFinale(rf));
	          rb.setProgressivoInvio(sProgrInvio);
	          rb.setProtocollo(numeroProtocollo);
	          s = outFactory.createRecordBasString(rb);
	          out.write(s);
	                    
	          // Record Z closes the output with the counts found in the file, not the ones
	          // declared in the final record.
	          rz.setProgressivoInvio(sProgrInvio);
	          rz.setNumeroRiversamenti(sRiversamenti);
	          rz.setNumeroRiscossioni(sRiscossioni);
	          rz.setNumeroAnagrafici(sAnagrafici);
	          rz.setNumeroViolazioni(sViolazioni);
	          rz.setImportToaleVersato(sTotaleVersato);
	          rz.setProtocollo(numeroProtocollo);	          
	          s = outFactory.createRecordZasString(rz);
	          out.write(s);
	          out.flush();
	      }
	    }
	
	    // Readers and writers are closed before the output is hashed or deleted, so the file is
	    // complete on disk first.
	    reader.close();
	    logger.close();
	    out.close();
	    
	    // Any error that cleared bOk removes the output file. Only a clean run reaches the hash
	    // step. If hashing fails, the output is deleted and the run is reported as interrupted.
	    if(!bOk) {
	       this.deleteOutputFile();
	    }else{
		    try{
		    	new HashCodeManagerAltri2(outFile.getAbsolutePath(),0,0); 
		    }catch(Throwable t){
		    	t.printStackTrace();
		    	this.deleteOutputFile();
		    	throw new Exception("Elaborazione interrotta.\nImpossibile generare l\'HashCode");
		    }
	    }
	    
	    return bOk;
	    
    }catch(Exception e) {
    	
    	reader.close();
	    logger.close();
	    out.close();
	    
	    deleteOutputFile();
    	throw e;
    
    }
  }
  
  /**
   * Classifies the single line read after the final record and logs a structural error for any
   * recognised record type found there.
   */
  private void checkFileDopoRecordFinale(String s, String tipoFornitura) throws Exception {
	  
	  int tipoRecord = getTipoRecord(s);
	  
	  if (tipoRecord == Costanti.RECORD_INIZIALE) {
		  String msg = bundle.getString("errore.struttura") + bundle.getString("errore.struttura.record.iniziale2");
		  msg = String.format(msg, String.valueOf((this.nProgressivo)));
		  logMessage(msg);
		  bOk = false;
		  nErroriSequenza++;
	  }
	  
	  if (tipoRecord == Costanti.RECORD_RIVERSAMENTO) {
		  String msg = bundle.getString("errore.struttura") + bundle.getString("errore.struttura.riversamento.finale");
		  msg = String.format(msg, String.valueOf(nProgressivo));
		  logMessage(msg);
		  bOk = false;
		  nErroriSequenza++;
	  }
	  
	  if(tipoRecord == Costanti.RECORD_RISCOSSIONE) {
		  
	    if (tipoFornitura.equals("ICI")) {
	    	String msg = bundle.getString("errore.struttura") + bundle.getString("errore.struttura.riscossione.finale");
	        msg = String.format(msg, "ICI", String.valueOf(nProgressivo));
	        logMessage(msg);
	        bOk = false;
	        nErroriSequenza++;
	    }
	      
	    if (tipoFornitura.equals("ISC")) {
	    	String msg = bundle.getString("errore.struttura") + bundle.getString("errore.struttura.riscossione.finale");
	        msg = String.format(msg, "ISCOP", String.valueOf(nProgressivo));
	        logMessage(msg);
	        bOk = false;
	        nErroriSequenza++;
	    }
	  }
	  
	  
	  if (tipoRecord == Costanti.RECORD_VIOLAZIONE) {
		  String msg = bundle.getString("errore.struttura") + bundle.getString("errore.struttura.violazione.finale");
		  msg = String.format(msg, String.valueOf(nProgressivo));
		  logMessage(msg);
		  bOk = false;
		  nErroriSequenza++;
	  }

	    if (tipoRecord == Costanti.RECORD_ANAGRAFICA_PERSONA_FISICA) {
	        String msg = bundle.getString("errore.struttura") + bundle.getString("errore.struttura.persona.fisica.finale");
	        msg = String.format(msg, nProgressivo);
	        logMessage(msg);
	        bOk = false;
	        nErroriSequenza++;
	    }

	    if (tipoRecord == Costanti.RECORD_ANAGRAFICA_PERSONA_GIURIDICA) {
	        String msg = bundle.getString("errore.struttura") + bundle.getString("errore.struttura.persona.giuridica.finale");
	        msg = String.format(msg, nProgressivo);
	        logMessage(msg);
	        bOk = false;
	        nErroriSequenza++;
	    }

	    if (tipoRecord == Costanti.RECORD_FINALE) {
	        String msg = bundle.getString("errore.struttura") + bundle.getString("errore.struttura.record.finale.duplicato");
	        msg = String.format(msg, nProgressivo);
	        logMessage(msg);
	        bOk = false;
	        nErroriSequenza++;
	    }
	    
  }

  
  /**
   * Removes the output built from soutFile. soutFile is empty until parseDocument has set it, so a
   * call before that removes nothing.
   */
  public synchronized void deleteOutputFile() throws Exception {
	  File f = new File(soutFile);
	  if(f.exists()) {
		  f.delete();
	  }
  }

  public Affidatario getCodiceAffidatario() {
    return affidatario;
  }

  public void setAffidatario(Affidatario affidatario) {
    this.affidatario = affidatario;
  }

  public TipoFornitura getFornitura() {
    return fornitura;
  }

  public void setCodiceFornitura(TipoFornitura fornitura) {
    this.fornitura = fornitura;
  }

  public Fornitore getTipoFornitore() {
    return tipoFornitore;
  }

  public void setTipoFornitore(Fornitore tipoFornitore) {
    this.tipoFornitore = tipoFornitore;
  }

  public String getAnnoRiferimento() {
    return annoRiferimento;
  }

  public void setAnnoRiferimento(String annoRiferimento) {
    this.annoRiferimento = annoRiferimento;
  }

  public String getInputFile() {
    return inputFile;
  }

  public void setInputFile(String inputFile) {
    this.inputFile = inputFile;
  }

  public String getSemestreRiferimento() {
    return semestreRiferimento;
  }

  public void setSemestreRiferimento(String semestreRiferimento) {
    this.semestreRiferimento = semestreRiferimento;
  }

  public String getOutputFile() {
    return outputFile;
  }

  public void setOutputFile(String outputFile) {
    this.outputFile = outputFile;
  }

  public TipoInvio getTipoInvio() {
    return tipoInvio;
  }

  public void setTipoInvio(TipoInvio tipoInvio) {
    this.tipoInvio = tipoInvio;
  }

  public String getIntestazione() {
    return intestazione;
  }

  public void setIntestazione(String intestazione) {
    this.intestazione = intestazione;
  }

  public Comune getComune() {
    return comune;
  }

  public void setComune(Comune comune) {
    this.comune = comune;
  }

  public String getCodiceFiscale() {
    return codiceFiscale;
  }

  public void setCodiceFiscale(String codiceFiscale) {
    this.codiceFiscale = codiceFiscale;
  }

  /**
   * Builds the output header record. The supplier type is C, P or F, and an affidatario code is
   * prefixed with "W".
   */
  private RecordA getRecordA() {
    RecordA ra = new RecordA();

    if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
      ra.setTipoFornitore("C");
      ra.setCodiceFornitore(comune.getCodiceCatastale());
      // The name is left-justified and padded with spaces to 556 characters.
      ra.setFiller3(String.format("%-556s", comune.getNome()));
    }
    
    if (tipoFornitore.getNome().equals(Costanti.POSTE)) {
      ra.setTipoFornitore("P");
      ra.setCodiceFornitore("P000");
      ra.setFiller3(String.format("%-556s", Costanti.POSTE));
    }
    
    if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
      ra.setTipoFornitore("F");
      ra.setCodiceFornitore("W" + affidatario.getCodice());
      ra.setFiller3(String.format("%-556s", affidatario.getNome()));
    }

    ra.setCodiceFiscaleFornitore(codiceFiscale);
    ra.setTipoInvio(tipoInvio.getCodice());

    // The supply code is mapped to the head identifier: ICI becomes ICI0 and ISC becomes ISC1.
    if (fornitura.getCodice().equals("ICI")) {
      ra.setTipoFornitura("ICI0");
    } else if (fornitura.getCodice().equals("ISC")) {
      ra.setTipoFornitura("ISC1");
    }
    ra.setAnnoRiferimento(annoRiferimento);
    
    if (semestreRiferimento != null) {
      // The semester "01"/"02" is written as a single digit. Any other value leaves the field
      // unset.
      if (semestreRiferimento.equals("01")) {
        ra.setSemestreRiferimento("1");
      } else if (semestreRiferimento.equals("02")) {
        ra.setSemestreRiferimento("2");
      }
    }
    
    // "%17s" right-aligns "0" in 17 characters, giving 16 spaces followed by 0.
    ra.setProtocollo(String.format("%17s", "0"));

    return ra;
  }

  private RecordB getRecordB() {
    RecordB rb = new RecordB();

    if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
      rb.setTipoFornitore("C");
      rb.setCodiceFornitore(comune.getCodiceCatastale());
    }
    
    if (tipoFornitore.getNome().equals(Costanti.POSTE)) {
      rb.setTipoFornitore("P");
      rb.setCodiceFornitore("P000");
    }
    
    if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
      rb.setTipoFornitore("F");
      rb.setCodiceFornitore("W" + affidatario.getCodice());
    }
    
    rb.setTipoInvio(tipoInvio.getCodice());

    if (fornitura.getCodice().equals("ICI")) {
      rb.setTipoFornitura("ICI0");
    } else if (fornitura.getCodice().equals("ISC")) {
      rb.setTipoFornitura("ISC1");
    }
    
    rb.setAnnoRiferimento(annoRiferimento);
    
    if (semestreRiferimento != null) {
      if (semestreRiferimento.equals("01")) {
        rb.setSemestreRiferimento("1");
      } else if (semestreRiferimento.equals("02")) {
        rb.setSemestreRiferimento("2");
      }
    }
    
    // The protocol is preset only for send type "O". parseDocument later overwrites it with
    // numeroProtocollo on every record anyway.
    if (tipoInvio.getCodice().equals("O")) {
      rb.setProtocollo(String.format("%17s", "0"));
    }

    return rb;
  }
  
  /**
   * Builds the output trailer record with the same supplier, supply and period fields as records A
   * and B. The counts are filled in when the final record is met.
   */
  private RecordZ getRecordZ() {
	  RecordZ rz = new RecordZ();
	  
	  if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
	      rz.setTipoFornitore("C");
	      rz.setCodiceFornitore(comune.getCodiceCatastale());
	    }
	    
	    if (tipoFornitore.getNome().equals(Costanti.POSTE)) {
	      rz.setTipoFornitore("P");
	      rz.setCodiceFornitore("P000");
	    }
	    
	    if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
	      rz.setTipoFornitore("F");
	      rz.setCodiceFornitore("W" + affidatario.getCodice());
	    }
	    
	    if (fornitura.getCodice().equals("ICI")) {
	      rz.setTipoFornitura("ICI0");
	    } else if (fornitura.getCodice().equals("ISC")) {
	      rz.setTipoFornitura("ISC1");
	    }
	    
	    rz.setAnnoRiferimento(annoRiferimento);
	    
	    if (semestreRiferimento != null) {
	      if (semestreRiferimento.equals("01")) {
	        rz.setSemestreRiferimento("1");
	      } else if (semestreRiferimento.equals("02")) {
	        rz.setSemestreRiferimento("2");
	      }
	    }
	    
	      rz.setProtocollo(String.format("%17s", "0"));
	    
	  return rz;
  }

public String getSoutFile() {
	return soutFile;
}

public void setSoutFile(String soutFile) {
	this.soutFile = soutFile;
}

public ICIDocument getDocument() {
	return document;
}

public void setDocument(ICIDocument document) {
	this.document = document;
}

public long getTotaleAnagrafici() {
	return totaleAnagrafici;
}

public void setTotaleAnagrafici(long totaleAnagrafici) {
	this.totaleAnagrafici = totaleAnagrafici;
}

public long getTotaleRiscossioni() {
	return totaleRiscossioni;
}

public void setTotaleRiscossioni(long totaleRiscossioni) {
	this.totaleRiscossioni = totaleRiscossioni;
}

public long getTotaleVersato() {
	return totaleVersato;
}

public void setTotaleVersato(long totaleVersato) {
	this.totaleVersato = totaleVersato;
}

public long getTotaleViolazioni() {
	return totaleViolazioni;
}

public void setTotaleViolazioni(long totaleViolazioni) {
	this.totaleViolazioni = totaleViolazioni;
}

/**
 * Returns the grand total in cents across all units, unlike getTotaleVersato, which holds only the
 * amount of the current unit.
 */
public long getTotaleVersato2() {
	return nTotaleVersato;
}

public String getNumeroProtocollo() {
	return numeroProtocollo;
}

public void setNumeroProtocollo(String numeroProtocollo) {
	this.numeroProtocollo = numeroProtocollo;
}

public long getTotaleErroriCongruenza() {
	return nErroriCongruenza;
}

public long getTotaleErroriQuadraturaFile() {
	return nErroriQuadratura;
}

public long getTotaleErroriQuadraturaUR() {
	return nErroriQuadraturaUR;
}

public long getTotaleSegnalazioniCongruenza() {
	return nSegnalazioniCongruenza;
}

public long getTotaleErroriFormali() {
	return nErroriFormali;
}

/**
 * Structural errors are kept in nErroriSequenza.
 */
public long getTotaleErroriStruttura() {
	return nErroriSequenza;
}

public int getProgressivoInvio() {
	return progressivoInvio;
}

public void setProgressivoInvio(int progressivoInvio) {
	this.progressivoInvio = progressivoInvio;
}

public File getInFile() {
	return inFile;
}

public void setInFile(File inFile) {
	this.inFile = inFile;
}


}
