/*
 * Runs a card payment through the EMVL2 kernel and reports each outcome to a
 * PBOCTransactionHandler. For contact cards, startTransaction starts a looper thread and posts
 * transactionFlow. That is a chain of NextOperation stages: terminal setup, application selection,
 * processing options, record reading, offline authentication, restrictions, cardholder
 * verification and generateAc. Each stage runs the next one only on success. startQPBOC instead
 * gives the kernel one parameter bundle and handles its listener callbacks. Kernel calls run on
 * the worker handler, handler prompts go through the pausable handler, and card values such as
 * PAN, track 2 and balances collect in transDataMap for getData.
 */
package com.landicorp.pbocengine.pboc;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.emv.data.AppInitData;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.CardTypeInfo;
import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;
import com.landicorp.android.eptapi.emv.data.StartAppData;
import com.landicorp.android.eptapi.emv.data.TransData;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.Log;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.landicorp.pbocengine.parameter.AidParameter;
import com.landicorp.pbocengine.parameter.AidParameterManager;
import com.landicorp.pbocengine.parameter.BaseParameterManager;
import com.landicorp.pbocengine.parameter.CardBinManager;
import com.landicorp.pbocengine.parameter.PublicKeyParameterManager;
import com.landicorp.pbocengine.util.ByteUtil;
import com.landicorp.pbocengine.util.FieldTypeUtil;
import com.landicorp.pbocengine.util.FilePath;
import com.landicorp.pbocengine.util.TLVData;
import com.landicorp.pbocengine.util.TLVDataList;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The contact and contactless paths share one set of state. The selection fields
 * (selectedCandidate, selectedAppIndex, selectedAid), the mode flags (processStep,
 * transactionType, quickPassFlag, backgroundMode) and the card values are written by the stages
 * and read by later ones. Call setTransType, setAmount and the other setters before a start
 * method, because the stages read those fields as they run.
 */
public class UnionPayPBOCTransaction implements PBOCTransaction {
    /**
     * Kernel singleton; every stage and the listener callbacks talk to this one instance, so only
     * one transaction should drive it at a time.
     */
    private EMVL2 emvKernel = EMVL2.getInstance();
    /**
     * Results keyed by names such as "PAN", "TRACK2", "BALANCE" and "ARQC_DATA". getData returns
     * entries straight from it, and null for a key never written.
     */
    private ICTransactionData transDataMap;
    /**
     * Tag names that getArqcTlv packs with type 2; the constructor fills it with a default list.
     */
    private List<String> selectionAids;
    /**
     * Tag names that getArqcTlv packs with type 1, only when the list is non-empty.
     */
    private List<String> extraAids;
    private PausableHandler pausableHandler;
    /**
     * Balance parsed as a decimal from the hex text of the balance tag, so bytes 00 00 00 01 00 00
     * give 10000. handleGenerateAc compares it with the amount.
     */
    private int ecBalance;
    private String expiryDate;
    /**
     * Returned by isSupportQPBOC. setTransType sets it, and selectAndStartApp turns it on or off
     * depending on the card's final-select data.
     */
    private boolean quickPassFlag;
    private CandidateAppInfo selectedCandidate;
    /**
     * Track 2 as hex text with one trailing F filler removed. extractPanFromTrack2 and
     * extractExpiryFromTrack2 both parse it.
     */
    private String track2Data;
    /**
     * Copy of defaultTagData, possibly with one bit cleared. It is sent as tag 9F33 and repeated
     * in buildTransactionTlv.
     */
    private byte[] terminalCapabilities;
    private String pan;
    private AidParameter selectedAid;
    /**
     * One-based position of the chosen app in the kernel's full candidate list. It is 0 when
     * indexOf finds nothing.
     */
    private int selectedAppIndex;
    /**
     * Value of tag 9F26 captured by getArqcTlv; buildTransactionTlv appends it when it is set.
     */
    private byte[] extraData;
    private boolean ecSupported;
    /**
     * Card type given to setCardType. The value 1 selects the contactless limit handling in
     * initApplicationInfo, and startQPBOC forces it to 1.
     */
    private int terminalType;
    private int transSequence;
    private String deviceSn;
    private AppInitData appInitData;
    private String transTypeCode;
    /**
     * Set true by startQPBOC and false by startTransaction. abort and readAndVerifyPin choose
     * their path from it.
     */
    private boolean transactionActive;
    /**
     * Set by setFullProcess and returned by isSuccess. When true, selection takes the first
     * candidate and several prompts to the handler are skipped.
     */
    private boolean backgroundMode;
    /**
     * Worker thread that owns the looper. startTransaction creates it; abort clears it after
     * quitting the looper, so the next start makes a new thread.
     */
    private Thread workerThread;
    private Looper looper;
    private Handler workerHandler;
    /**
     * DF31 TLV built from the script result in processOnlineResult. buildTlvFromTags appends it
     * when the read tags lack DF31.
     */
    private String onlineExtraData;
    /**
     * Base terminal capability bytes E0 F0 C8. Each run clones them, so the bit cleared in
     * selectAndStartApp never changes this array.
     */
    private byte[] defaultTagData;
    /**
     * True when the kernel refused the last abort. The abortWith* helpers reset it to false right
     * after aborting.
     */
    private boolean cancelPending;
    private boolean forceOnline;
    /**
     * Value returned by getAidType; setTransType derives it from the step, and it starts at 1.
     */
    private int transactionType;
    private PBOCTransactionHandler transactionHandler;
    private int transAmount;
    private String timestamp;
    private byte[] defaultBytes;
    private String terminalIdentifier;
    private String merchantIdentifier;
    private String merchantName;
    private boolean skipCvmFlag;
    /**
     * Raw step code last passed to setTransType; many branches below test it directly.
     */
    private int processStep;
    /**
     * Set when the final-select data starts with bytes 9F 7A.
     */
    private boolean vlpSupported;
    private boolean onlineRequestedFlag;
    /**
     * Set when the final-select data starts with bytes 9F 66; when set, vlpSupported is not
     * re-evaluated.
     */
    private boolean contactlessFlag;
    private boolean needReadRecord;
    /**
     * Set by abort when the worker thread has not yet prepared its looper. The thread checks it
     * under the same monitor and exits before preparing.
     */
    private boolean threadAborted;
    /**
     * Gates the 9F77 balance-limit check in selectAndStartApp for aid type 2.
     */
    private boolean balanceLimitCheck;
    private RFCpuCardDriver cardDriver;
    private boolean signatureRequired;
    /**
     * Kept as a field so abort can remove a pending post of it from the pausable handler.
     */
    private Runnable startQpbocTask;
    private Runnable transactionFlow;
    /**
     * Exact AID that filterUnionPayCandidates drops from every candidate list.
     */
    private static final byte[] excludedAid = new byte[]{-47, 86, 0, 0, 1, 69, 68, 47, 69, 80, 0, 0, 0, 0, 0, 0};
    /**
     * Exact AID that isEcAidMatched compares the selected candidate against.
     */
    private static final byte[] ecAid = new byte[]{-96, 0, 0, 3, 51, 1, 1, 6};
    /**
     * Five-byte prefix tested by isUnionPayAid; public so callers can apply the same test.
     */
    public static final byte[] unionPayAidPrefix = new byte[]{-96, 0, 0, 3, 51};

    /**
     * Sets defaults and builds the two runnables; no kernel call happens here, so construction
     * needs no card present.
     */
    public UnionPayPBOCTransaction() {
        this.transDataMap = new ICTransactionData();
        this.selectionAids = new ArrayList();
        this.extraAids = new ArrayList();
        this.pausableHandler = new PausableHandler();
        // Cloned into terminalCapabilities in selectAndStartApp and onFinish, and passed whole to
        // startQPBOC.
        this.defaultTagData = new byte[]{-32, -16, -56};
        this.defaultBytes = new byte[0];
        this.cancelPending = false;
        this.forceOnline = false;
        // transactionType starts at 1 so getAidType has a value even before setTransType is
        // called.
        this.transactionType = 1;
        this.startQpbocTask = new Runnable() {
            public void run() {
                UnionPayPBOCTransaction.this.startQPBOC();
            }
        };
        // Contact flow as nested continuations. Every stage either aborts, which ends the chain
        // because nothing else calls the continuation, or runs or posts the next one. A stage that
        // waits for the handler resumes the chain later on the worker handler. The innermost
        // continuation is empty, because handleGenerateAc reports the outcome itself.
        this.transactionFlow = new Runnable() {
            public void run() {
                UnionPayPBOCTransaction.this.initTerminalData();
                UnionPayPBOCTransaction.this.startAppSelection(new UnionPayPBOCTransaction.NextOperation() {
                    public void run() {
                        UnionPayPBOCTransaction.this.checkAmountThenRun(new UnionPayPBOCTransaction.NextOperation() {
                            public void run() {
                                UnionPayPBOCTransaction.this.selectAndStartApp((StartAppData)null, new UnionPayPBOCTransaction.NextOperation() {
                                    public void run() {
                                        UnionPayPBOCTransaction.this.readAppRecords(new UnionPayPBOCTransaction.NextOperation() {
                                            public void run() {
                                                UnionPayPBOCTransaction.this.checkOfflineStatus(new UnionPayPBOCTransaction.NextOperation() {
                                                    public void run() {
                                                        UnionPayPBOCTransaction.this.checkProcessRestrictions(new UnionPayPBOCTransaction.NextOperation() {
                                                            public void run() {
                                                                UnionPayPBOCTransaction.this.performCardAuthentication(new UnionPayPBOCTransaction.NextOperation() {
                                                                    public void run() {
                                                                        UnionPayPBOCTransaction.this.handleGenerateAc(new UnionPayPBOCTransaction.NextOperation() {
                                                                            public void run() {
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        };
        // Default tags for the online request packed by getArqcTlv. Replacing them with
        // setSelectionAids changes what getArqcTlv returns.
        this.setSelectionAids(new String[]{"9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A", "9C", "9F02", "5F2A", "82", "9F1A", "9F03", "9F33", "9F34", "9F35", "9F1E", "84", "9F09"});
    }

    /**
     * Gives each selectAndStartApp call a fresh AppInitData, so values from an earlier AID never
     * leak into the next one.
     */
    private void initAppInitData() {
        this.appInitData = new AppInitData();
    }

    /**
     * Returns false for every step except 1, and selectAndStartApp relies on that. At step 1 it
     * loads balances and any track 2 data, then always calls failWithDefaultError before returning
     * true.
     */
    private boolean checkEcAndLoadBalance() {
        boolean controlCode = true;
        if(this.getProcessStep() == 1) {
            this.readEcBalance();
            if(this.readTrack2()) {
               this.transDataMap.put("PAN", this.extractPanFromTrack2());
                this.transDataMap.put("EXPIRED_DATE", this.expiryDate);
                this.transDataMap.put("TRACK2", this.track2Data);
            }

            this.failWithDefaultError();
        } else {
            controlCode = false;
        }

        return controlCode;
    }

    /**
     * Writes tag 9F7A for the selected app and returns whether the kernel accepted it. With EC
     * support, quickPassFlag set and aid type 1, the value is 01 when the EC limit exceeds the
     * amount. For example, limit 50000 and amount 10000 give "9F7A0101". With another aid type it
     * only clears quickPassFlag and returns true. Otherwise it clears quickPassFlag and writes
     * "9F7A0100".
     */
    private boolean validateCardApplication() {
        boolean validationPassed = false;
        if(this.getEcSupported() && this.quickPassFlag) {
            if(this.getAidType() == 1) {
                // A null EC limit parses to the int maximum, so any int amount counts as below it.
                int reverseOfflineImpact = parseAmountOrMax(this.selectedAid.getEcTransLimit()) > this.getTransAmount()?1:0;
                validationPassed = this.emvKernel.setTlv(BytesUtil.hexToBytes("9F7A01" + (this.quickPassFlag && reverseOfflineImpact != 0 ? "01" : "00"))) == 0;
            } else {
                this.quickPassFlag = false;
                validationPassed = true;
            }
        } else {
            this.quickPassFlag = false;
            validationPassed = this.emvKernel.setTlv(BytesUtil.hexToBytes("9F7A0100")) == 0;
        }

        return validationPassed;
    }

    /**
     * Aid type 4 or step 12; checkAmountThenRun skips the amount prompt for these.
     */
    public boolean isSpecialTransaction() {
        return this.getAidType() == 4 || this.getProcessStep() == 12;
    }

    /**
     * First stage of the contact flow. It loads fixed terminal data, picks kernel terminal type 0
     * or 68 from terminalType and sets option 32. It then resets the two final-select flags and
     * re-registers every AID. A failed fixed-data load is only logged, and the method returns 0 in
     * every case.
     */
    public int initTerminalData() {
        EmvConfig.init();
        int retCode = this.emvKernel.setTerminalFixData(EmvConfig.getFixData());
        if(retCode != 0)  Log.info("Transaciton", "initTerminalFixData Ret=" + retCode);

        if(this.getTerminalType() == 0) {
            this.emvKernel.setTerminalType(0);
        } else {
            this.emvKernel.setTerminalType(68);
        }

        this.emvKernel.setOptions(32);

        // Reset here because selectAndStartApp sets these from the card's response and later
        // checks read them.
        vlpSupported = false;
        contactlessFlag = false;
        reloadAidParameters();
        return 0;
    }

    /**
     * Clears the kernel's AID list and adds each AID with its ASI from the parameter manager, so
     * the kernel list matches the stored parameters exactly.
     */
    protected void reloadAidParameters() {
        this.emvKernel.clearAids();
        AidParameterManager.getInstance().traverse(new BaseParameterManager.EachHandler<AidParameter>() {
            @Override
            public boolean onEach(AidParameter param) {
                UnionPayPBOCTransaction.this.emvKernel.addAid(param.getAid(), param.getAsi());
                return true;
            }
        });
    }

    public AppInitData getAppInitData() {
        return this.appInitData;
    }

    /**
     * Loads the CA public key the card names in tag 8F. The key id combines the first five AID
     * bytes with the index byte. The kernel's key list is cleared first, so at most one key is
     * loaded. If the key is not stored, it still returns true with no key loaded. A failed tag
     * read clears all keys and returns false.
     */
    protected boolean loadPublicKeyForCapIndex() {
        int capIndex = this.readCapIndex();
        boolean controlCode = true;
        if(capIndex == -1) {
            this.emvKernel.clearPublicKeys();
            controlCode = false;
        } else {
            byte[] targetKeyIndex = PublicKeyParameterManager.buildKeyWithIndex(BytesUtil.subBytes(this.selectedCandidate.getAid(), 0, 5), (byte)(capIndex & 255));
            this.transDataMap.put("CAP_INDEX", String.valueOf(capIndex));
            this.transDataMap.put("", BytesUtil.bytesToHex(BytesUtil.subBytes(this.selectedCandidate.getAid(), 0, 5)));
            PublicKeyInfo cpk = PublicKeyParameterManager.getInstance().findByKeyId(targetKeyIndex);
            this.emvKernel.clearPublicKeys();
            controlCode = cpk == null?true:this.emvKernel.addPublicKey(cpk) == 0;
        }

        return controlCode;
    }

    /**
     * Returns the first byte of tag 8F as an int, or -1 when the kernel cannot read the tag.
     */
    protected int readCapIndex() {
        BytesBuffer indexBytes = new BytesBuffer();
        int readResult = this.emvKernel.readTag("8F", indexBytes);
        return readResult != 0 ?-1:(int)indexBytes.getData()[0];
    }

    /**
     * Stores tag 9F63 as hex under "CARD_PRODUCT"; returns false and leaves the map alone when the
     * tag is missing.
     */
    protected boolean readCardProduct() {
        boolean controlCode = false;
        BytesBuffer cardProductBytes = new BytesBuffer();
        int readResult = this.emvKernel.readTag("9F63", cardProductBytes);
        if(readResult == 0) {
            this.transDataMap.put("CARD_PRODUCT", cardProductBytes.toHexString());
            controlCode = true;
        }

        return controlCode;
    }

    /**
     * Stores tag 9F10 as hex. When that hex is at least 30 characters long, it also stores
     * characters 20 to 29 (value bytes 10 to 14) as "BALANCE".
     */
    protected boolean readIssuerAppData() {
        boolean controlCode = false;
        BytesBuffer issuerAppDataBytes = new BytesBuffer();
        int readResult = this.emvKernel.readTag("9F10", issuerAppDataBytes);
        if(readResult == 0) {
            String issuerAppDataStr = issuerAppDataBytes.toHexString();
            this.transDataMap.put("ISS_APP_DATA", issuerAppDataStr);
            if(issuerAppDataStr.length() >= 30) {
                this.transDataMap.put("BALANCE", issuerAppDataStr.substring(20, 30));
            }

            controlCode = true;
        }

        return controlCode;
    }

    /**
     * True only for aid type 1 with the exact ecAid selected and vlpSupported set.
     * handleGenerateAc uses it to choose the balance-based failure codes.
     */
    protected boolean isEcPureTransaction() {
        return this.getAidType() == 1 && this.isEcAidMatched() && this.vlpSupported;
    }

    /**
     * Exact comparison, so a longer AID that merely starts with ecAid does not match.
     */
    protected boolean isEcAidMatched() {
        return Arrays.equals(ecAid, this.selectedCandidate.getAid());
    }

    /**
     * Used when a transaction ends before readAppRecords. It stores the card sequence number,
     * which becomes empty hex if tag 5F34 cannot be read. It then parses PAN and expiry from track
     * 2 and fills in missing app names. It returns true only when both PAN and expiry were found.
     */
    protected boolean readCardSnAndTrack() {
        boolean controlCode = false;
        BytesBuffer cardSnBytes = new BytesBuffer();
        int readResult = this.emvKernel.readTag("5F34", cardSnBytes);
        if(readResult != 0) {
            Log.debug("[UnionPayPBOCTransaction]", "---- read tag[5F34] error ----");
        }

        // Stored even after a failed read, so "CARD_SN" then holds the hex of whatever the buffer
        // contains.
        this.transDataMap.put("CARD_SN", cardSnBytes.toHexString());
        if(this.readTrack2()) {
            this.transDataMap.put("TRACK2", this.track2Data);
           this.pan = this.extractPanFromTrack2();
            if( this.pan != null) {
               this.transDataMap.put("PAN", this.pan);
               this.expiryDate = this.extractExpiryFromTrack2();
                if( this.expiryDate != null) {
                   this.transDataMap.put("EXPIRED_DATE", this.expiryDate);
                   this.fillMissingAidData();
                   this.transDataMap.put("APP_LABEL", BytesUtil.bytesToHex(this.selectedCandidate.getAppLabel()));
                   this.transDataMap.put("APN", BytesUtil.bytesToHex(this.selectedCandidate.getAppPreferredName()));
                    controlCode = true;
                }
            }
        }

        return controlCode;
    }

    /**
     * Reads tag 57 into track2Data. Returns false and leaves the previous track2Data in place when
     * the read fails.
     */
    protected boolean readTrack2() {
        boolean controlCode = false;
        BytesBuffer track2Bytes = new BytesBuffer();
        int readResult = this.emvKernel.readTag("57", track2Bytes);
        if(readResult != 0) {
            Log.debug("[UnionPayPBOCTransaction]", "---- read track2 error ----");
        } else {
           this.track2Data = track2Bytes.toHexString();
            // The kernel returns whole bytes, so an odd digit count ends in an F filler nibble
            // that must not become part of the string.
            if( this.track2Data.endsWith("F")) {
               this.track2Data = this.track2Data.substring(0,  this.track2Data.length() - 1);
            }

            controlCode = true;
        }

        return controlCode;
    }

    /**
     * Returns the leading decimal digits up to the first non-digit separator, so "1234D2512" gives
     * "1234". It returns null when track2Data is null or has no separator.
     */
    protected String extractPanFromTrack2() {
        if( this.track2Data != null) {
            for(int i = 0; i <  this.track2Data.length(); ++i) {
                if( this.track2Data.charAt(i) < 48 ||  this.track2Data.charAt(i) > 57) {
                    return  this.track2Data.substring(0, i);
                }
            }
        }

        return null;
    }

    /**
     * Returns the four characters right after the first non-digit, so "1234D2512" gives "2512". It
     * returns null when track2Data is null or has no separator.
     */
    protected String extractExpiryFromTrack2() {
        if( this.track2Data != null) {
            for(int i = 0; i <  this.track2Data.length(); ++i) {
                if( this.track2Data.charAt(i) < 48 ||  this.track2Data.charAt(i) > 57) {
                    return  this.track2Data.substring(i + 1, i + 5);
                }
            }
        }

        return null;
    }

    /**
     * Reads tag 5F24 and overwrites expiryDate with its hex, replacing any value taken from track
     * 2.
     */
    protected boolean readExpiryDate() {
        boolean controlCode = false;
        BytesBuffer expiredDateBytes = new BytesBuffer();
        int readResult = this.emvKernel.readTag("5F24", expiredDateBytes);
        if(readResult != 0) {
            Log.debug("[UnionPayPBOCTransaction]", "---- read expired date error ----");
        } else {
           this.expiryDate = expiredDateBytes.toHexString();
            controlCode = true;
        }

        return controlCode;
    }

    /**
     * Returns false only when the fallback read fails. At step 1 it first tries readDualBalances.
     * Otherwise, or if that finds nothing, it reads tag 9F79 in background mode and uses the
     * kernel's own balance read elsewhere.
     */
    public boolean readEcBalance() {
        boolean controlCode = true;
        if(this.getProcessStep() != 1 || !this.readDualBalances()) {
            BytesBuffer balanceTagBytes = new BytesBuffer();
            int readResult;
            if(this.isSuccess()) {
                readResult = this.emvKernel.readTag("9F79", balanceTagBytes);
            } else {
                readResult = this.emvKernel.readEcBalance(balanceTagBytes);
            }

            if(readResult != 0) {
                Log.debug("[UnionPayPBOCTransaction]", "---- read ec balance error ----");
                controlCode = false;
            } else {
               // The value bytes hold decimal digits, so the hex text parses directly as a decimal
               // number.
               this.ecBalance = Integer.parseInt(balanceTagBytes.toHexString());
                // For a foreground quick-pass sale with aid type 1, "BALANCE" comes from
                // characters 20 to 29 of tag 9F10 rather than from ecBalance.
                if(this.getAidType() == 1 && !this.isSuccess() && this.isSupportQPBOC()) {
                    BytesBuffer issuerAppData = new BytesBuffer();
                    if(this.emvKernel.readTag("9F10", issuerAppData) == 0) {
                        String issuerAppDataStr = issuerAppData.toHexString();
                        if(issuerAppDataStr.length() >= 30) {
                           this.transDataMap.put("BALANCE", "" + issuerAppDataStr.substring(20, 30));
                        }
                    }
                } else {
                   this.transDataMap.put("BALANCE", "" + this.ecBalance);
                }
            }
        }

        return controlCode;
    }

    /**
     * Reads the primary currency and balance (9F51, 9F79) and the secondary pair (DF71, DF79).
     * Each pair counts only when both of its reads succeed. It returns true when either currency
     * key is present in transDataMap afterwards.
     */
    public boolean readDualBalances() {
        boolean controlCode = false;
        int result = 0;
        BytesBuffer balanceBytes = new BytesBuffer();
        BytesBuffer secondaryBalanceBytes = new BytesBuffer();
        BytesBuffer currencyCodeBytes = new BytesBuffer();
        BytesBuffer secondaryCurrencyCodeBytes = new BytesBuffer();
        if(this.emvKernel.getData("9F51", currencyCodeBytes) == 0 && this.emvKernel.getData("9F79", balanceBytes) == 0) {
            result = Integer.parseInt(BytesUtil.bytesToHex(balanceBytes.getData()));
           this.transDataMap.put("CURRENCY", "" + BytesUtil.bytesToHex(currencyCodeBytes.getData()));
           this.transDataMap.put("BALANCE", "" + result);
           this.ecBalance = result;
        }

        if(this.emvKernel.getData("DF71", secondaryCurrencyCodeBytes) == 0 && this.emvKernel.getData("DF79", secondaryBalanceBytes) == 0) {
            result = Integer.parseInt(BytesUtil.bytesToHex(secondaryBalanceBytes.getData()));
           this.transDataMap.put("SEC_CURRENCY", "" + BytesUtil.bytesToHex(secondaryCurrencyCodeBytes.getData()));
           this.transDataMap.put("SEC_BALANCE", "" + result);
        }

        // When only the secondary pair was found, it also fills the primary keys and ecBalance,
        // using the last value parsed into result.
        if(this.transDataMap.get("CURRENCY") != null ||  this.transDataMap.get("SEC_CURRENCY") != null) {
            if( this.transDataMap.get("CURRENCY") == null) {
               this.transDataMap.put("BALANCE", "" + result);
               this.transDataMap.put("CURRENCY", "" + BytesUtil.bytesToHex(secondaryCurrencyCodeBytes.getData()));
               this.ecBalance = result;
            }

            controlCode = true;
        }

        return controlCode;
    }

    /**
     * Ends the transaction with handler error 9 and no message. Unlike abortWithResultCode, it
     * neither resets cancelPending nor dumps the kernel log.
     */
    protected void failWithDefaultError() {
        this.abort();
        this.enqueueTask(new Runnable() {
            public void run() {
                UnionPayPBOCTransaction.this.transactionHandler.onError(9, (String)null);
            }
        });
    }

    /**
     * Protected so a subclass can change the tag set that getReversalTlv reads.
     */
    protected String[] getSummaryTagNames() {
        return new String[]{"95", "9F1E", "9F10", "9F36", "DF31"};
    }

    /**
     * Protected so a subclass can change the tag set that getResultTlv reads.
     */
    protected String[] getFullTagNames() {
        return new String[]{"9F33", "95", "9F37", "9F1E", "9F10", "9F26", "9F36", "82", "DF31", "9F1A", "9A"};
    }

    /**
     * Logs the kernel log text and then overwrites the file at FilePath.getKernelLogPath with it.
     * A null log skips the file. Write errors are printed but never passed on to the caller.
     */
    public void dumpKernelLog() {
        String kernelLog = this.emvKernel.getKernelLog();
        Log.error("L2 kern log", "" + kernelLog);
        if(kernelLog != null) {
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(FilePath.getKernelLogPath());
                fos.write(ByteUtil.toBytes(kernelLog));
                // The sync call forces the bytes to storage before the stream is closed.
                fos.getFD().sync();
                fos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    /**
     * Feeds the host's answer back to the kernel and returns this class's code. The codes are 0 or
     * 1 from the kernel, 101 to 103 for specific kernel outcomes, 104 and 105 for bad script input
     * on aid type 2, 106 for kernel code 143 and 107 for other failures. On kernel codes 0 or 1 it
     * appends the transaction TLV to outData.
     */
    @Override
    public int processOnlineResult(byte onlineResult, byte option, String tlv, StringBuilder outData) {
        int retCode = 0;
        TransData transData = new TransData();
        StringBuilder extraTlv = new StringBuilder();

        // For an approved aid type 2 answer, the TLV must carry exactly one of tags 71 and 72.
        // Both gives 105 and neither gives 104, and the kernel is never called in those cases.
        if(onlineResult == 0 && this.getAidType() == 2) {
            TLVDataList qpbocData = TLVDataList.fromString(tlv);
            boolean scriptFound = qpbocData.contains("71");
            boolean cmdData = qpbocData.contains("72");
            if(scriptFound && cmdData) {
                Log.warn("[UnionPayPBOCTransaction]", "下送多个脚本");
                outData.append("下送多个脚本");
                return 105;
            }

            if(!scriptFound && !cmdData) {
                Log.warn("[UnionPayPBOCTransaction]", "");
                outData.append("");
                return 104;
            }
        }

        // The kernel input is two hex digits of onlineResult, two of option, then the TLV. For
        // example, result 0, option 1 and tlv "8A023030" give "00018A023030".
        extraTlv.append(String.format("%02X", new Object[]{Byte.valueOf(onlineResult)})).append(
                String.format("%02X",new Object[]{Byte.valueOf(option)})).append(tlv);
        if(tlv != null && !tlv.isEmpty()) {
            TLVData serialTlv = TLVDataList.fromString(tlv).getTLV("");
            if(serialTlv != null && serialTlv.hasValue()) {
               this.deviceSn = serialTlv.getValue();
            }
        }

        int ret = this.emvKernel.onlineDataProcess(BytesUtil.hexToBytes(extraTlv.toString()), transData);
        Log.error("[UnionPayPBOCTransaction]", "onlineDataProcess Ret = " + ret);
        switch(ret) {
            case 0:
            case 1: {
                if(onlineResult == 0) {
                    boolean scriptData;
                    // Bit 0x04 of the first TSI byte decides whether scripts count as processed.
                    // hasScriptResult later returns this flag through signatureRequired.
                    if((transData.getTsi()[0] & 4) != 4) {
                        if(this.getAidType() == 2) {
                            this.dumpKernelLog();
                            return 102;
                        }
                        scriptData = false;
                    } else {
                        scriptData = true;
                    }

                    if(this.getAidType() == 2) {
                       this.readEcBalance();
                    }

                   this.signatureRequired = scriptData;
                    if(scriptData) {
                       this.onlineExtraData = TLVData.create("DF31", transData.getScriptResult()).toString();
                    }

                    // Bits 0x10 or 0x20 of TVR byte 4 set onlineRequestedFlag, and for aid type 2
                    // they end the method with 103.
                    if((transData.getTvr()[4] & 16) == 16 || (transData.getTvr()[4] & 32) == 32) {
                       this.onlineRequestedFlag = true;
                        if(this.getAidType() == 2) {
                            this.dumpKernelLog();
                            return 103;
                        }
                    }
                }

                // With kernel result 0, a non-empty auth response code keeps retCode at 0. An
                // empty code gives 101 for aid type 1 and the kernel result otherwise. Kernel
                // result 1 is returned as is.
                if(ret == 0) {
                    if(!Arrays.equals(transData.getAuthRespCode(), new byte[0])) {
                        this.dumpKernelLog();
                    } else if(this.getAidType() == 1) {
                        this.dumpKernelLog();
                        retCode = 101;
                    } else {
                        retCode = ret;
                    }
                } else {
                    retCode = ret;
                }

                Log.error("Transaciton", "onlineDataProcess num = " + (int) transData.getScriptResultCount());
                outData.append(this.getScriptResult());
                this.dumpKernelLog();
                break;
            }
            case 143: {
                retCode = 106;
                this.dumpKernelLog();
                Log.warn("[UnionPayPBOCTransaction]", "onlineDataProcess Ret = " + ret);
                break;
            }
            default: {
                retCode = 107;
                this.dumpKernelLog();
                Log.warn("[UnionPayPBOCTransaction]", "onlineDataProcess Ret = " + ret);
            }
        }

        return retCode;
    }

    /**
     * Fills AppInitData from the selected AID and applies it to the kernel, returning the kernel's
     * result. It returns 11 when no AID is selected. It returns 23 when, at step 7 or 8 with
     * terminal type 1, the amount reaches the contactless limit. For terminal type 1 it also
     * writes tag 9F66, with flags chosen from the amount.
     */
    protected int initApplicationInfo(AppInitData appInitData) {
        int returnCode = 1;
        if(this.selectedAid == null) {
            returnCode = 11;
        } else {
            appInitData.setAppVersion( this.getParameterBytesOrDefault(this.selectedAid));
            appInitData.setTacDefault( this.selectedAid.getTacDefault());
            appInitData.setTacOnline( this.selectedAid.getTacOnline());
            // The BCD threshold is converted to decimal text and then to GBK bytes; for example,
            // BCD 00 10 00 becomes "1000".
            appInitData.setThreshold( stringToBytes( BytesUtil.bcdToInt( this.selectedAid.getThreshold()) + ""));
            appInitData.setTacDenial( this.selectedAid.getTacDenial());
            appInitData.setDdol( this.selectedAid.getDdol());
            appInitData.setMaxTargetPercent( this.selectedAid.getMaxTargetPercent());
            appInitData.setTargetPercent( this.selectedAid.getTargetPercent());
            appInitData.h( BytesUtil.hexToBytes("9F02065F2A029A039C0195059F3704"));
            appInitData.a((byte)82);
            appInitData.b((byte)2);
            if( this.getMerchantIdentifier() != null) {
                appInitData.setMerchantId(stringToBytes( this.getMerchantIdentifier()));
            }

            if( this.getTerminalIdentifier() != null) {
                appInitData.setTerminalId(stringToBytes( this.getTerminalIdentifier()));
            }

            if( this.getMerchantName() != null) {
                appInitData.setMerchantName(stringToBytes( this.getMerchantName()));
            }

            if( this.getTerminalType() == 1) {
                // A null limit parses to the int maximum, so the abort with 23 happens only for an
                // amount at or above a configured limit.
                if((this.getProcessStep() == 7 || this.getProcessStep() == 8) && parseAmountOrMax( this.selectedAid.getContactlessTransLimit()) <= (long) this.getTransAmount()) {
                    return 23;
                }

                // In foreground mode, byte index 4 of the 9F66 TLV gets 0x40 when the amount
                // reaches the CVM limit and 0x80 when it exceeds the floor limit. A null CVM limit
                // never triggers; a null floor limit counts as 0, so any positive amount sets
                // 0x80. For example, limits 10000 and 5000 with amount 20000 give 9F660426C00080.
                if(!this.isSuccess()) {
                    boolean exceedCvmLimit = parseAmountOrMax( this.selectedAid.getCvmLimit()) <=  this.getTransAmount();
                    boolean exceedFloorLimit = (this.selectedAid.getContactlessFloorLimit() == null ? 0L : parseAmountOrMax( this.selectedAid.getContactlessFloorLimit())) <  this.getTransAmount();
                    byte[] limitFlags = BytesUtil.hexToBytes("9F660426000080");
                    // flag bits in the fifth byte depend on the amount limits
                    if(exceedCvmLimit) {
                        limitFlags[4] |= 0x40;
                    }

                    if(exceedFloorLimit) {
                        limitFlags[4] |= 0x80;
                    }

                    this.emvKernel.setTlv(limitFlags);
                } else if(this.getProcessStep() == 13) {
                    this.emvKernel.setTlv(BytesUtil.hexToBytes("9F660426000080"));
                } else if(this.getProcessStep() == 12) {
                    this.emvKernel.setTlv(BytesUtil.hexToBytes("9F660426800080"));
                } else {
                    boolean exceedCvmLimit = parseAmountOrMax( this.selectedAid.getCvmLimit()) <=  this.getTransAmount();
                    boolean exceedFloorLimit = (this.selectedAid.getContactlessFloorLimit() == null ? 0L : parseAmountOrMax( this.selectedAid.getContactlessFloorLimit())) <  this.getTransAmount();
                    byte[] limitFlags = BytesUtil.hexToBytes("9F660426000080");
                    if(exceedCvmLimit) {
                        limitFlags[4] |= 0x40;
                    }

                    if(exceedFloorLimit) {
                        limitFlags[4] |= 0x80;
                    }

                    this.emvKernel.setTlv(limitFlags);
                }

                // Only the contactless branch uses the raw contactless floor-limit bytes; the
                // contact branch below converts the BCD floor limit to decimal text.
                byte[] floorLimit =  this.selectedAid.getContactlessFloorLimit();
                if(floorLimit != null) {
                    appInitData.setFloorLimit(floorLimit);
                }
            } else if( this.selectedAid.getFloorLimit() != null) {
                int amountFloorLimit = BytesUtil.bcdToInt( this.selectedAid.getFloorLimit());
                appInitData.setFloorLimit(stringToBytes( amountFloorLimit + ""));
            }

            returnCode = this.emvKernel.setAppInitData(appInitData);
            if(returnCode != 0) {
                Log.info("Transaciton", "initApplicationInfo Ret=" + returnCode);
            }
        }

        return returnCode;
    }

    /**
     * Returns a one-based position in the full list, or 0 when the candidate is absent (indexOf
     * gives -1).
     */
    protected int indexOfCandidate(CandidateAppInfo unionPayAidFilterable, List<CandidateAppInfo> userSelectedAid) {
        return userSelectedAid.indexOf(unionPayAidFilterable) + 1;
    }

    /**
     * Counts candidates whose AID starts with the UnionPay prefix; trySelectSingleAid auto-selects
     * only when this is exactly 1.
     */
    protected int countEligibleCandidates(List<CandidateAppInfo> candidateApps) {
        int count = 0;
        Iterator iterator = candidateApps.iterator();

        while(iterator.hasNext()) {
            CandidateAppInfo info = (CandidateAppInfo)iterator.next();
            if(this.isUnionPayAid(info.getAid())) {
                ++count;
            }
        }

        return count;
    }

    @Override
    public String getData(String tag) {
        return this.transDataMap.get(tag);
    }

    /**
     * Stores the step and derives the aid type. Step 13 sets background mode and falls through to
     * step 1, which sets type code "31" and falls through to step 9, giving type 3. Steps 2 and 7
     * give type 1. Steps 3 to 6 give type 2 with quick pass. Step 8 gives background quick-pass
     * type 1. Steps 10 and 11 give types 5 and 4. Step 12 gives type 3 with code "31". Other steps
     * keep the previous transactionType.
     */
    @Override
    public void setTransType(int transType) {
        this.processStep = transType;
        // Cleared first so that only steps 3 to 6 and 8 leave quick pass on.
        this.quickPassFlag = false;
        switch(transType) {
            case 13:
               this.setFullProcess(true);
            case 1:
               this.setTransTypeCode("31");
            case 9:
               this.transactionType = 3;
                break;
            case 2:
            case 7:
               this.transactionType = 1;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
               this.transactionType = 2;
               this.quickPassFlag = true;
                break;
            case 8:
               this.setFullProcess(true);
               this.quickPassFlag = true;
               this.transactionType = 1;
                break;
            case 10:
               this.transactionType = 5;
                break;
            case 11:
               this.transactionType = 4;
                break;
            case 12:
               this.transactionType = 3;
               this.setTransTypeCode("31");
               break;
            default:
                break;
        }

    }

    /**
     * Loops through the kernel's cardholder checks. Code 0 proceeds. Codes 1, 2 and 5 prompt the
     * handler, and each answer is posted back to the worker handler. There the kernel is called
     * again with flag 1 for confirm, 0 for cancel or 2 for a certificate error, and its new code
     * re-enters this method. Codes 3, 4 and any other end with result 20.
     */
    protected void processCvmResult(final int cvmResult, final BytesBuffer cvmBuffer, final NextOperation nextOp) {
        switch(cvmResult) {
            case 0:
                nextOp.run();
                break;
            case 1:
                this.enqueueTask(new Runnable() {
                    public void run() {
                        UnionPayPBOCTransaction.this.transactionHandler.onPinConfirmRequired(new PinConfirmHandler() {
                            @Override
                            public void onConfirm(byte[] pin) {
                                UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                    public void run() {
                                        UnionPayPBOCTransaction.this.processCvmResult(UnionPayPBOCTransaction.this.emvKernel.cardholderVerification(cvmResult, 1, (BytesBuffer)null), cvmBuffer, nextOp);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                    public void run() {
                                        // A cleared 256-byte buffer goes to the kernel on cancel,
                                        // so no digits from an earlier prompt are passed along.
                                        cvmBuffer.setData(new byte[256]);
                                        UnionPayPBOCTransaction.this.processCvmResult(UnionPayPBOCTransaction.this.emvKernel.cardholderVerification(cvmResult, 0, cvmBuffer), cvmBuffer, nextOp);
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case 2:
                this.enqueueTask(new Runnable() {
                    public void run() {
                        // Passes the first byte of the kernel's CVM buffer to the PIN prompt, then
                        // hands the entered bytes back to the kernel as the buffer.
                        UnionPayPBOCTransaction.this.transactionHandler.onPinRequired(cvmBuffer.getData()[0], new PinConfirmHandler() {
                            @Override
                            public void onCancel() {
                                UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                    public void run() {
                                        cvmBuffer.setData(new byte[256]);
                                        UnionPayPBOCTransaction.this.processCvmResult(UnionPayPBOCTransaction.this.emvKernel.cardholderVerification(cvmResult, 0, cvmBuffer), cvmBuffer, nextOp);
                                    }
                                });
                            }

                            @Override
                            public void onConfirm(final byte[] pin) {
                                UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                    public void run() {
                                        cvmBuffer.setData(pin);
                                        UnionPayPBOCTransaction.this.processCvmResult(UnionPayPBOCTransaction.this.emvKernel.cardholderVerification(cvmResult, 1, cvmBuffer), cvmBuffer, nextOp);
                                    }
                                });
                            }
                        });
                    }
                });
                break;
            case 3:
            case 4:
            default:
               Log.info("Transaciton", "CardHolderValidate Ret=" + cvmResult);
               this.abortWithResultCode(20);
                break;
            case 5:
                this.enqueueTask(new Runnable() {
                    public void run() {
                        UnionPayPBOCTransaction.this.showCertInfo(cvmBuffer, new CertInfoConfirmHandler() {
                            @Override
                            public void onConfirm() {
                                UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                    public void run() {
                                        UnionPayPBOCTransaction.this.processCvmResult(UnionPayPBOCTransaction.this.emvKernel.cardholderVerification(cvmResult, 1, (BytesBuffer)null), cvmBuffer, nextOp);
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                    public void run() {
                                        cvmBuffer.setData(new byte[256]);
                                        UnionPayPBOCTransaction.this.processCvmResult(UnionPayPBOCTransaction.this.emvKernel.cardholderVerification(cvmResult, 2, cvmBuffer), cvmBuffer, nextOp);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                    public void run() {
                                        cvmBuffer.setData(new byte[256]);
                                        UnionPayPBOCTransaction.this.processCvmResult(UnionPayPBOCTransaction.this.emvKernel.cardholderVerification(cvmResult, 0, cvmBuffer), cvmBuffer, nextOp);
                                    }
                                });
                            }
                        });
                    }
                });
        }

    }

    /**
     * Prints a stack trace, ends kernel or thread work, and posts the log dump and onError with
     * the given code and text to the pausable handler.
     */
    protected void abortWithMessage(final int code, final String message) {
        (new Throwable()).printStackTrace();
        this.abort();
        this.cancelPending = false;
        this.enqueueTask(new Runnable() {
            public void run() {
                UnionPayPBOCTransaction.this.dumpKernelLog();
                UnionPayPBOCTransaction.this.transactionHandler.onError(code, message);
            }
        });
    }

    /**
     * Finishes selection, sends terminal data and gets processing options. If the kernel asks for
     * another choice after final select or processing options, it asks again and re-enters itself
     * with the new pick. appData is null on a first pass; a non-null appData marks a re-entry
     * after processing options and skips re-sending 9F35, 9F33 and 9C. It runs nextOp only after
     * processing options succeed; every failure aborts with a result code.
     */
    protected void selectAndStartApp(StartAppData appData, final NextOperation nextOp) {
        this.initAppInitData();
        int result = this.initApplicationInfo(this.getAppInitData());
        if(result != 0) {
            // Keeps 23 (amount at or above the contactless limit) distinct; every other init
            // failure becomes 11.
            if(23 == result) {
                this.abortWithResultCode(result);
            } else {
                this.abortWithResultCode(11);
            }

        } else if(this.selectedAid == null) {
            this.abortWithResultCode(12);
        } else {
            // A failed DF69 write is only logged; selection continues.
            int support_sm = this.emvKernel.setTlv(BytesUtil.hexToBytes("DF690100"));
            if(support_sm != 0) {
                Log.warn("[UnionPayPBOCTransaction]", String.format("set support sm fail ret=%02X", new Object[]{Integer.valueOf(support_sm)}));
            }

            final List candidateAppList = new ArrayList();
            BytesBuffer codeBuffer = new BytesBuffer();
            int errorCode = this.emvKernel.finalSelect(this.getSelectedAppIndex(), candidateAppList, codeBuffer);
            // A non-empty filtered list after final select means the kernel wants the user to
            // choose again. Background mode takes the first entry without asking.
            final List eligibleCandidates = this.filterUnionPayCandidates(candidateAppList);
            switch(errorCode) {
                case 68:
                    this.abortWithResultCode(14);
                    break;
                default:
                    if(!eligibleCandidates.isEmpty()) {
                        final ApplicationSelectionHandler continueHandler = new ApplicationSelectionHandler() {
                            @Override
                            public void onSelected(final int appIndex) {
                                UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                    public void run() {
                                        UnionPayPBOCTransaction.this.selectedCandidate = (CandidateAppInfo)eligibleCandidates.get(appIndex - 1);
                                        UnionPayPBOCTransaction.this.selectedAppIndex = UnionPayPBOCTransaction.this.indexOfCandidate( UnionPayPBOCTransaction.this.selectedCandidate, candidateAppList);
                                       // The AID parameters are copied, so changes made during
                                       // this transaction do not touch the shared manager entry.
                                       UnionPayPBOCTransaction.this.selectedAid = AidParameterManager.getInstance().findByAid(UnionPayPBOCTransaction.this.selectedCandidate.getAid()).copy();
                                       UnionPayPBOCTransaction.this.selectAndStartApp((StartAppData)null, nextOp);
                                    }
                                });
                            }
                        };
                        NextOperation continueOp = new NextOperation() {
                            public void run() {
                                UnionPayPBOCTransaction.this.transactionHandler.onAppSelectionRequired(eligibleCandidates, continueHandler);
                            }
                        };
                        if(this.isSuccess()) {
                            continueHandler.onSelected(1);
                        } else {
                            this.enqueueTask(continueOp);
                        }
                    } else {
                        if(errorCode != 0) {
                            // When final select fails, step 12 in background mode with no response
                            // data gives 11; every other failure gives 12.
                            if( this.getProcessStep() == 12 && this.isSuccess() && (codeBuffer == null || codeBuffer.getData() == null || codeBuffer.getData().length == 0)) {
                                this.abortWithResultCode(11);
                            } else {
                                 this.abortWithResultCode(12);
                            }

                            return;
                        }

                        // The response data decides the path: bytes starting 9F 66 set
                        // contactlessFlag, otherwise bytes starting 9F 7A set vlpSupported. The
                        // checks below then reject combinations the flags do not support, with
                        // codes 15 to 18 and 27.
                        if(codeBuffer.getData() != null) {
                           this.contactlessFlag = codeBuffer.startsWith(new byte[]{-97, 102});
                            if(! this.contactlessFlag) {
                               this.vlpSupported = codeBuffer.startsWith(new byte[]{-97, 122});
                            }

                            if( this.isSuccess() &&  this.getProcessStep() == 12 && ! this.contactlessFlag) {
                               this.abortWithResultCode(11);
                                return;
                            }

                            if( this.quickPassFlag && ! this.vlpSupported && ! this.contactlessFlag) {
                               this.abortWithResultCode(15);
                                return;
                            }

                            if( this.getAidType() != 2 &&  this.isEcAidMatched() && ! this.getEcSupported()) {
                               this.abortWithResultCode(16);
                                return;
                            }

                            if( this.getAidType() == 1) {
                                // For an EC-only card, an amount at or above the EC limit stops
                                // the transaction with 17 before any card data is read.
                                if( this.vlpSupported &&  this.isEcAidMatched() && parseAmountOrMax( this.selectedAid.getEcTransLimit()) <= (long) this.getTransAmount()) {
                                   this.abortWithResultCode(17);
                                    return;
                                }

                                if( this.contactlessFlag) {
                                   this.quickPassFlag = true;
                                } else if( this.getEcSupported() &&  this.vlpSupported) {
                                   this.quickPassFlag = true;
                                }
                            }

                            // Aborts with 27 when the stored balance plus the amount would exceed
                            // the 9F77 limit. For example, balance 90000, amount 20000 and limit
                            // 100000 give 110000, which is over the limit.
                            if( this.getAidType() == 2 &&  this.balanceLimitCheck &&  this.getProcessStep() != 6) {
                                BytesBuffer balanceLimitBuffer = new BytesBuffer();
                                if(this.emvKernel.getData("9F77", balanceLimitBuffer) == 0) {
                                    String maxOfflinexEmountLimitStr = balanceLimitBuffer.toHexString();
                                   this.transDataMap.put("BALANCE_LIMIT", maxOfflinexEmountLimitStr);
                                    if(! this.readEcBalance()) {
                                       this.abortWithResultCode(11);
                                        return;
                                    }

                                    int localTransAmount =  this.getTransAmount();
                                    if(Integer.parseInt( this.transDataMap.get("BALANCE")) + localTransAmount > Integer.parseInt(maxOfflinexEmountLimitStr)) {
                                       this.abortWithResultCode(27);
                                        return;
                                    }
                                }
                            }

                            if( this.getAidType() == 1 ||  this.getAidType() == 2) {
                                // The 9F7A check runs for the EC AID, when skipCvmFlag is off, or
                                // at step 8; otherwise quick pass is simply switched off.
                                if( this.isEcAidMatched() ||  ! this.getSkipCvmFlag() ||  this.getProcessStep() == 8) {
                                    if( !this.validateCardApplication()) {
                                       this.abortWithResultCode(18);
                                        return;
                                    }
                                } else {
                                   this.quickPassFlag = false;
                                }
                            } else {
                               this.quickPassFlag = false;
                            }
                        } else if( this.isSuccess() &&  this.getProcessStep() == 12) {
                           this.abortWithResultCode(11);
                            return;
                        }

                        // Checked again because the branch above may have set quickPassFlag
                        // without either card flag, or returned no response data at all.
                        if( this.quickPassFlag && ! this.vlpSupported && ! this.contactlessFlag) {
                           this.abortWithResultCode(15);
                            return;
                        }

                        boolean hasAppData = appData != null;
                        if(appData == null) {
                            appData = new StartAppData();
                        }

                        if(! hasAppData) {
                            errorCode = this.emvKernel.setTlv(BytesUtil.hexToBytes("9F3501" + String.format("%02X", new Object[]{Byte.valueOf(EmvConfig.getTerminalConfig().getTerminalType())})));
                            if(errorCode != 0) {
                               Log.info("Transaciton", "" + errorCode);
                               this.abortWithResultCode(11);
                                return;
                            }

                            // When the AID's online PIN flag byte is 0, bit 0x40 of the second
                            // capability byte is cleared, so E0 F0 C8 becomes E0 B0 C8. Cloning
                            // keeps defaultTagData unchanged.
                            this.terminalCapabilities = this.defaultTagData.clone();
                            if( this.selectedAid.getOnlinePinSupport() != null &&  this.selectedAid.getOnlinePinSupport()[0] == 0) {
                                this.terminalCapabilities[1] = (byte)(this.terminalCapabilities[1] & -65);
                            }

                            String capabilitiesTlv = "9F3303" + BytesUtil.bytesToHex( this.terminalCapabilities);
                            errorCode = this.emvKernel.setTlv(BytesUtil.hexToBytes(capabilitiesTlv));
                            if(errorCode != 0) {
                               Log.info("Transaciton", "" + errorCode);
                               this.abortWithResultCode(11);
                                return;
                            }

                            // Sends tag 9C with the one-byte type code, for example "31" giving
                            // "9C0131". It throws if the type code was never set.
                            String amountTlv = "9C01" +  this.getTransTypeCode();
                            errorCode = this.emvKernel.setTlv(BytesUtil.hexToBytes(amountTlv));
                            if(errorCode != 0) {
                               Log.info("Transaciton", "" + errorCode);
                               this.abortWithResultCode(11);
                                return;
                            }

                            appData.setTransType(BytesUtil.hexToBytes( this.getTransTypeCode())[0]);
                            appData.setAmount( this.getTransAmount());
                            appData.setTransSequenceCounter( this.getTransSequence());
                        }

                        // Each date and time is formatted as six digits and sent as three bytes
                        // whose hex reads as those digits. The combined twelve characters become
                        // the timestamp.
                        Date now = new Date();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
                        String dateStr = new String(dateFormat.format(now));
                        String transDateStr = dateFormat.format(now);
                       this.transDataMap.put("DATE", transDateStr);
                        appData.setTransDate(BytesUtil.hexToBytes(transDateStr));
                        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
                        String timeStr = new String(timeFormat.format(now));
                        appData.setTransTime(BytesUtil.hexToBytes(timeFormat.format(now)));
                        this.setTimestamp(dateStr + timeStr);
                        // Cleared so the list returned by processing options holds only the
                        // candidates offered for re-selection.
                        candidateAppList.clear();
                        errorCode = this.emvKernel.getProcessingOptions(this.selectedAppIndex, appData, candidateAppList);
                        // Short-circuit: checkEcAndLoadBalance runs only when processing options
                        // returned 0, 97 or 98. It returns false for every step other than 1, so
                        // at other steps the block below is entered even on success.
                        if((errorCode != 0 && errorCode != 98 && errorCode != 97) ||  ! this.checkEcAndLoadBalance()) {
                            Log.debug("[UnionPayPBOCTransaction]", " get proc option = " + String.format("", new Object[]{Integer.valueOf(errorCode)}));
                            final List reselectCandidates = this.filterUnionPayCandidates(candidateAppList);
                            if(!reselectCandidates.isEmpty()) {
                                final StartAppData start_app_data = appData;
                                final ApplicationSelectionHandler handler = new ApplicationSelectionHandler() {
                                    @Override
                                    public void onSelected(final int appIndex) {
                                        UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                                            public void run() {
                                               UnionPayPBOCTransaction.this.selectedCandidate = (CandidateAppInfo)reselectCandidates.get(appIndex - 1);
                                               UnionPayPBOCTransaction.this.selectedAppIndex = UnionPayPBOCTransaction.this.indexOfCandidate( UnionPayPBOCTransaction.this.selectedCandidate, candidateAppList);
                                               UnionPayPBOCTransaction.this.selectedAid = AidParameterManager.getInstance().findByAid(UnionPayPBOCTransaction.this.selectedCandidate.getAid()).copy();
                                               UnionPayPBOCTransaction.this.selectAndStartApp(start_app_data, nextOp);
                                            }
                                        });
                                    }
                                };
                                NextOperation chooseOp = new NextOperation() {
                                    public void run() {
                                        UnionPayPBOCTransaction.this.transactionHandler.onAppSelectionRequired(reselectCandidates, handler);
                                    }
                                };
                                if( this.isSuccess()) {
                                    handler.onSelected(1);
                                } else {
                                    this.enqueueTask(chooseOp);
                                }

                                return;
                            }

                            // Code 96 reads the balance and aborts with 203, unless this is step
                            // 12 in background mode. Codes 98 and 99 go to dispatchErrorCode, and
                            // anything it does not handle becomes 11.
                            if(errorCode != 0 && errorCode != 97) {
                                if(errorCode == 96 && ( this.getProcessStep() != 12 ||  ! this.isSuccess())) {
                                   this.readEcBalance();
                                   this.abortWithResultCode(203);
                                    return;
                                }

                                if(! this.dispatchErrorCode(errorCode)) {
                                   this.abortWithResultCode(11);
                                }

                                return;
                            }

                            // Refreshes the preferred name (9F12) and label (50) from the card
                            // after processing options, so later reports use the card's values.
                            BytesBuffer tagBuffer = new BytesBuffer();
                            if(this.emvKernel.readTag("9F12", tagBuffer) == 0) {
                               this.selectedCandidate.setAppPreferredName(tagBuffer.getData());
                            }

                            if(this.emvKernel.readTag("50", tagBuffer) == 0) {
                               this.selectedCandidate.setAppLabel(tagBuffer.getData());
                            }

                            // For aid type 2 on terminal type 1, the kernel terminal type switches
                            // to 64 before records are read.
                            if( this.getAidType() == 2 &&  this.getTerminalType() == 1) {
                               this.emvKernel.setTerminalType(64);
                            }

                            nextOp.run();
                        }
                    }
            }

        }
    }

    /**
     * Empty hook that handleGenerateAc calls after fetching kernel transaction data; subclasses
     * can override it to inspect that data.
     */
    protected void onTransDataPrepared(TransData transData) {
    }

    /**
     * Takes the certificate type from the first buffer byte. The number comes from the 40 bytes at
     * offset 2 (slice takes an offset and a length, as in readAppRecords). The handler answers
     * through the given confirm handler.
     */
    protected void showCertInfo(BytesBuffer certData, CertInfoConfirmHandler handler) {
        byte certType = certData.getData()[0];
        String certTypeName = "";
        switch(certType) {
            case 0:
                certTypeName = "";
                break;
            case 1:
                certTypeName = "";
                break;
            case 2:
                certTypeName = "";
                break;
            case 3:
                certTypeName = "";
                break;
            case 4:
                certTypeName = "";
                break;
            case 5:
                certTypeName = "";
                break;
            default:
                certTypeName = "";
        }

        String certNumber =  StringUtil.bcdOrAsciiToString(certData.slice(2, 40).getData());
       this.transactionHandler.onCertInfoRequired(certTypeName, certNumber, handler);
    }

    @Override
    public void setHandler(PBOCTransactionHandler handler) {
        this.transactionHandler = handler;
    }

    /**
     * Runs kernel application selection for the current card type. Kernel code 68 gives 14, 67
     * gives 25, and an empty list at step 8 gives 206; other nonzero codes are passed through.
     * With several candidates in foreground mode, a lone UnionPay AID is picked automatically,
     * otherwise the handler chooses. One candidate, or background mode, takes the first. An empty
     * list gives 12.
     */
    protected void startAppSelection(final NextOperation nextOp) {
        CardTypeInfo cardType = new CardTypeInfo();
        cardType.setCardType(this.getTerminalType());
        cardType.a(this.getTerminalType() == 1?1:0);
        final List candidateAppList = new ArrayList();
        int errorCode = this.emvKernel.selectApp(cardType, this.isSuccess()?1:0, candidateAppList);
        if(errorCode == 68) {
            this.abortWithResultCode(14);
        } else if(errorCode == 67) {
            this.abortWithResultCode(25);
        } else if( this.getProcessStep() == 8 && candidateAppList.isEmpty()) {
            this.abortWithResultCode(206);
        } else if(errorCode != 0) {
           Log.info("[UnionPayPBOCTransaction]", "StartAppSelection Ret=" + errorCode);
           this.abortWithResultCode(errorCode);
        } else {
            final List eligibleCandidates = this.filterUnionPayCandidates(candidateAppList);
            Log.error("aidlist num>>>", "" + candidateAppList.size());

            final ApplicationSelectionHandler handler = new ApplicationSelectionHandler() {
                @Override
                public void onSelected(final int appIndex) {
                   // The choice is posted to the worker handler because the handler's callback may
                   // arrive on another thread. Kernel calls and field updates stay on the worker
                   // thread.
                   UnionPayPBOCTransaction.this.postToHandler(new Runnable() {
                        public void run() {
                           UnionPayPBOCTransaction.this.selectedCandidate = (CandidateAppInfo)eligibleCandidates.get(appIndex - 1);
                           UnionPayPBOCTransaction.this.selectedAppIndex =  UnionPayPBOCTransaction.this.indexOfCandidate(UnionPayPBOCTransaction.this.selectedCandidate, candidateAppList);
                           UnionPayPBOCTransaction.this.selectedAid = AidParameterManager.getInstance().findByAid(UnionPayPBOCTransaction.this.selectedCandidate.getAid()).copy();
                            nextOp.run();
                        }
                    });
                }
            };
            if(eligibleCandidates.size() > 1 && !this.isSuccess()) {
                boolean selectionCompleted = this.trySelectSingleAid(candidateAppList, eligibleCandidates, handler);
                if(!selectionCompleted) {
                    this.enqueueTask(new Runnable() {
                        public void run() {
                            UnionPayPBOCTransaction.this.transactionHandler.onAppSelectionRequired(eligibleCandidates, handler);
                        }
                    });
                }
            } else if(eligibleCandidates.isEmpty()) {
                this.abortWithMessage(12, "无对应的AID列表!");
            } else {
                handler.onSelected(1);
            }
        }

    }

    /**
     * Handler-facing work goes through the pausable handler; kernel work goes through
     * postToHandler.
     */
    protected void enqueueTask(Runnable task) {
        this.pausableHandler.post(task);
    }

    /**
     * Appends nothing; it is an override point called at the end of getArqcTlv before the result
     * is fixed.
     */
    protected void appendDefaultInfo(StringBuilder sr) {
        sr.append("");
        sr.append("");
    }

    @Override
    public void setSupportEC(boolean supportEC) {
        this.ecSupported = supportEC;
    }

    /**
     * Replaces the getArqcTlv tag list. A null entry throws IllegalArgumentException after the
     * list is already cleared and partly refilled.
     */
    public void setSelectionAids(String... args) {
        this.selectionAids.clear();
        int length = args.length;

        for(int i = 0; i < length; ++i) {
            String aid = args[i];
            if(aid == null) {
                throw new IllegalArgumentException();
            }

            this.selectionAids.add(aid);
        }

    }

    @Override
    public boolean hasScriptResult() {
        return this.signatureRequired;
    }

    /**
     * Succeeds only when exactly one candidate has the UnionPay prefix. It selects that candidate
     * by its one-based position in the eligible list and returns true.
     */
    protected boolean trySelectSingleAid(List<CandidateAppInfo> candidateAppList, List<CandidateAppInfo> eligibleCandidates, ApplicationSelectionHandler handler) {
        boolean controlCode = false;
        int candidatesNum = this.countEligibleCandidates(eligibleCandidates);
        if(candidatesNum == 1) {
            Iterator iterator = eligibleCandidates.iterator();

            while(iterator.hasNext()) {
                CandidateAppInfo tmEligibleAid = (CandidateAppInfo)iterator.next();
                if(this.isUnionPayAid(tmEligibleAid.getAid())) {
                    handler.onSelected(eligibleCandidates.indexOf(tmEligibleAid) + 1);
                    controlCode = true;
                    break;
                }
            }
        }

        return controlCode;
    }

    /**
     * AIDs shorter than the five-byte prefix return false without comparing.
     */
    public boolean isUnionPayAid(byte[] aid) {
        return unionPayAidPrefix.length <= aid.length?Arrays.equals(BytesUtil.subBytes(aid, 0, unionPayAidPrefix.length), unionPayAidPrefix):false;
    }

    /**
     * Builds the TLV string that getScriptResult returns. It always holds the kernel's TVR, TSI
     * and response fields, the stored date, type code, amount, PAN, sequence number and card
     * sequence number, the selected app's label, AID and name, and the terminal capabilities.
     * Background mode replaces the TVR with five zero bytes.
     */
    protected String buildTransactionTlv(TransData transData) {
        TLVDataList tlvList = new TLVDataList();
        if(transData.getScriptResultCount() >= 1) {
            tlvList.add(TLVData.create("", transData.getScriptResult()));
        }

        // Bit 0x40 of TVR byte 4 picks the branch below: the first 16 hex characters of deviceSn
        // (8 bytes) instead of the kernel value.
        byte posEntryMode = transData.getTvr()[4];
        boolean isMagneticStripe = (posEntryMode & 64) == 64;
        if(isMagneticStripe) {
            tlvList.add(TLVData.create("", BytesUtil.hexToBytes( this.deviceSn.substring(0, 16))));
        } else {
            tlvList.add(TLVData.create("", transData.d()));
        }

        byte cvmMethod;
        // In background mode, bits 4 and 5 of byte 4 of transData.n() map 0 to 0x00, 1 to 0x40, 2
        // to 0x80 and 3 to 0x00.
        if(this.isSuccess() && transData.n() != null) {
            cvmMethod = transData.n()[4];
            byte[] tmCodes = new byte[1];
            switch(cvmMethod >> 4 & 3) {
                case 0:
                    tmCodes[0] = 0;
                    break;
                case 1:
                    tmCodes[0] = 64;
                    break;
                case 2:
                    tmCodes[0] = -128;
                    break;
                case 3:
                    tmCodes[0] = 0;
            }

            tlvList.add(TLVData.create("", tmCodes));
        } else if(transData.b() != 0) {
            tlvList.add(TLVData.create("", new byte[]{transData.c()}));
        }

        tlvList.add(TLVData.create("", transData.n()));
        tlvList.add(TLVData.create("", transData.l()));
        tlvList.add(TLVData.create("", transData.g()));
        if(this.isSuccess()) {
            tlvList.add(TLVData.create("", new byte[5]));
        } else {
            tlvList.add(TLVData.create("", transData.getTvr()));
        }

        if(isMagneticStripe) {
            tlvList.add(TLVData.create("", transData.d()));
            tlvList.add(TLVData.create("", new byte[]{1}));
        }

        tlvList.add(TLVData.create("", BytesUtil.hexToBytes(this.transDataMap.get("DATE"))));
        tlvList.add(TLVData.create("", BytesUtil.hexToBytes( this.getTransTypeCode())));
        tlvList.add(TLVData.create("", BytesUtil.hexToBytes(String.format("", new Object[]{Integer.valueOf( this.getTransAmount())}))));
        tlvList.add(TLVData.create("", BytesUtil.hexToBytes("")));
        tlvList.add(TLVData.create("", transData.h()));
        String panToUse =  this.pan.length() % 2 == 0?this.pan: this.pan + "";
        tlvList.add(TLVData.create("", BytesUtil.hexToBytes(panToUse)));
        tlvList.add(TLVData.create("", BytesUtil.hexToBytes("")));
        tlvList.add(TLVData.create("", transData.i()));
        tlvList.add(TLVData.create("", BytesUtil.hexToBytes(String.format("", new Object[]{Integer.valueOf( this.getTransSequence())}))));
        tlvList.add(TLVData.create("", BytesUtil.hexToBytes(this.transDataMap.get("CARD_SN"))));
        tlvList.add(TLVData.create("", transData.getTsi()));
        tlvList.add(TLVData.create("", this.selectedCandidate.getAppLabel()));
        tlvList.add(TLVData.create("", this.selectedCandidate.getAid()));
        tlvList.add(TLVData.create("", this.selectedCandidate.getAppPreferredName()));
        tlvList.add(TLVData.create("", this.terminalCapabilities));
        tlvList.add(TLVData.create("", new byte[]{EmvConfig.getTerminalConfig().getTerminalType()}));
        tlvList.add(this.buildTerminalDataTlv());
        tlvList.add(TLVData.create("", this.selectedAid.getTacDefault()));
        // In background mode, an auth response code of two zero bytes is sent as an empty value.
        if(this.isSuccess() && Arrays.equals(transData.getAuthRespCode(), new byte[2])) {
            tlvList.add(TLVData.create("", new byte[0]));
        } else {
            tlvList.add(TLVData.create("", transData.getAuthRespCode()));
        }

        BytesBuffer tmIssuerCodeTableIndex = new BytesBuffer();
        if(this.emvKernel.readTag("", tmIssuerCodeTableIndex) == 0 && this.isSupportQPBOC()) {
            tlvList.add(TLVData.create("", tmIssuerCodeTableIndex.getData()));
        }

        if(this.emvKernel.readTag("", tmIssuerCodeTableIndex) == 0) {
            tlvList.add(TLVData.create("", tmIssuerCodeTableIndex.getData()));
        }

        if(this.extraData != null) {
            tlvList.add(TLVData.create("", this.extraData));
        }

        if(this.emvKernel.readTag("", tmIssuerCodeTableIndex) == 0) {
           this.transDataMap.put("BALANCE", tmIssuerCodeTableIndex.toHexString());
        }

        return tlvList.toString();
    }

    /**
     * Reads each tag from the kernel and keeps only non-empty values. If 9F1E cannot be read, the
     * locally built terminal-data TLV is used instead. onlineExtraData is appended when DF31 was
     * not read. It returns null when no tag was collected, even if onlineExtraData is set.
     */
    public String buildTlvFromTags(String[] tagNames) {
        String result = null;
        BytesBuffer tagData = new BytesBuffer();
        TLVDataList tlvList = new TLVDataList();
        String[] tags = tagNames;
        int count = tagNames.length;

        for(int i = 0; i < count; ++i) {
            String tagName = tags[i];
            if(this.emvKernel.readTag(tagName, tagData) == 0) {
                if(tagData.getData().length > 0) {
                    tlvList.add(TLVData.create(tagName, tagData.getData()));
                }
            } else if(tagName.equals("9F1E")) {
                tlvList.add(this.buildTerminalDataTlv());
            }
        }

        if(!tlvList.contains("DF31") && this.onlineExtraData != null) {
            if(tlvList.size() != 0) {
                result = tlvList.toString() + this.onlineExtraData;
            }
        } else if(tlvList.size() != 0) {
            result = tlvList.toString();
        }

        return result;
    }

    /**
     * Drops only candidates whose AID equals excludedAid exactly; all others are kept in order,
     * whatever their prefix.
     */
    protected List<CandidateAppInfo> filterUnionPayCandidates(List<CandidateAppInfo> candidateApps) {
        ArrayList filteredCandidates = new ArrayList();
        Iterator iterator = candidateApps.iterator();

        while(iterator.hasNext()) {
            CandidateAppInfo info = (CandidateAppInfo)iterator.next();
            if(!Arrays.equals(info.getAid(), excludedAid)) {
                filteredCandidates.add(info);
            }
        }

        return filteredCandidates;
    }

    @Override
    public void setCardType(int cardType) {
        this.terminalType = cardType;
    }

    /**
     * Ends the transaction and reports through onActionAnalysisResult instead of onError;
     * handleGenerateAc uses it with code 2 and the ARQC TLV.
     */
    protected void abortWithError(final int errorCode, final String message) {
        this.abort();
        this.enqueueTask(new Runnable() {
            public void run() {
                UnionPayPBOCTransaction.this.dumpKernelLog();
                UnionPayPBOCTransaction.this.transactionHandler.onActionAnalysisResult(errorCode, message);
            }
        });
    }

    @Override
    public void setAmount(int amount) {
        this.transAmount = amount;
    }

    /**
     * Parses the kernel's record data, which holds length-prefixed PAN, card sequence number and
     * expiry. It checks that PAN against the one in track 2 and stores the card fields. It then
     * goes on directly in background mode, or after the handler confirms the card details. At step
     * 8, kernel code 113 is sent to dispatchErrorCode as 96, which aborts with 202.
     */
    protected void readAppRecords(final NextOperation next) {
        BytesBuffer tlvBuffer = new BytesBuffer();
        int readAppDataResult = this.emvKernel.readAppData(tlvBuffer);
        boolean optionalFailureOk =  this.getProcessStep() == 8 && readAppDataResult == 113;
        if(optionalFailureOk) {
           this.dispatchErrorCode(96);
        } else if(readAppDataResult != 0) {
           Log.info("Transaciton", "readAppData Ret=" + readAppDataResult);
           this.abortWithResultCode(11);
        } else {
            // Layout is [panLen][pan][snLen][sn][expLen][exp]. With panLen 8 and snLen 1, snLen
            // sits at index 9, sn at 10, expLen at 11 and the expiry at 12.
            byte panLength = tlvBuffer.getData()[0];
            byte cardSnLength = tlvBuffer.getData()[panLength + 1];
            byte expiryLength = tlvBuffer.getData()[panLength + 1 + cardSnLength + 1];
            String pan = null;
            if(panLength != 0) {
                pan = tlvBuffer.slice(1, panLength).toHexString();
            }

            if(pan != null && pan.endsWith("F")) {
                pan = pan.substring(0, pan.length() - 1);
            }

            // The card-bin block list applies only while quick pass is on.
            if( this.quickPassFlag && CardBinManager.getInstance().isBlocked(pan)) {
               this.abortWithResultCode(24);
            } else {
                int offset = panLength + 1 + 1;
                final String cardSn = tlvBuffer.slice(offset, cardSnLength).toHexString();
                offset = offset + cardSnLength + 1;
                final String expiryDate = tlvBuffer.slice(offset, expiryLength).toHexString();
               this.transDataMap.put("PAN", pan);
               this.transDataMap.put("EXPIRED_DATE", expiryDate);
               this.transDataMap.put("CARD_SN", cardSn);
                // Returns false after an abort, so the chain stops here; EC balance is read only
                // for VLP cards of aid types other than 2.
                if( this.vlpSupported &&  this.getAidType() != 2 && ! this.readEcBalance()) {
                   this.abortWithResultCode(11);
                } else if(!this.readTrack2()) {
                   this.abortWithResultCode(11);
                } else if(!this.readExpiryDate()) {
                   this.abortWithResultCode(11);
                } else {
                    String trackPan =  this.extractPanFromTrack2();
                    if(trackPan == null) {
                       this.abortWithResultCode(11);
                    } else {
                        if(pan != null) {
                            // A PAN that differs between the record data and track 2 ends the
                            // transaction with 19.
                            if(!trackPan.equals(pan)) {
                               this.abortWithResultCode(19);
                                return;
                            }

                            trackPan = pan;
                        }

                       this.transDataMap.put("TRACK2", this.track2Data);
                       this.pan = trackPan;
                        if( this.isSuccess()) {
                            next.run();
                        } else {
                            final String panValue = trackPan;
                            final NextOperation operation1 = new NextOperation() {
                                public void run() {
                                    UnionPayPBOCTransaction.this.transactionHandler.onCardInfoRequired(panValue, cardSn, expiryDate, new CardInfoConfirmHandler() {
                                        @Override
                                        public void onConfirm() {
                                            // After confirmation, aid type 4 or step 12 ends with
                                            // error 9 instead of continuing the flow.
                                            if( UnionPayPBOCTransaction.this.getAidType() != 4 &&  UnionPayPBOCTransaction.this.getProcessStep() != 12) {
                                               UnionPayPBOCTransaction.this.postToHandler(next);
                                            } else {
                                               UnionPayPBOCTransaction.this.failWithDefaultError();
                                            }

                                        }
                                    });
                                }
                            };
                            // At step 12 with needReadRecord set, offline authentication runs
                            // before the card details are shown. That means checkOfflineStatus
                            // also runs again as the next chained stage.
                            if( this.getProcessStep() == 12 &&  this.needReadRecord) {
                                final NextOperation operation = new NextOperation() {
                                    public void run() {
                                       UnionPayPBOCTransaction.this.enqueueTask(operation1);
                                    }
                                };
                               this.checkOfflineStatus(operation);
                            } else {
                               this.enqueueTask(operation1);
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void setTerminalId(String terminalId) {
        this.terminalIdentifier = terminalId;
    }

    /**
     * Sets the background-mode flag that isSuccess returns.
     */
    @Override
    public void setFullProcess(boolean fullProcess) {
        this.backgroundMode = fullProcess;
    }

    /**
     * Forces step 13 (background mode, type code "31", aid type 3) and starts the contact flow
     * with card type 1.
     */
    @Override
    public void startSimpleProcess() {
        this.setTransType(13);
        this.startTransaction(1);
    }

    /**
     * Starts or reuses the worker looper thread and posts transactionFlow to it. If the thread
     * exists but has no looper yet, the call does nothing. A new thread prepares its looper while
     * holding its own monitor, which is the one abort locks. An abort during startup therefore
     * either sees the looper and quits it, or sets threadAborted so the thread returns before
     * preparing.
     */
    @Override
    public void startTransaction(final int cardType) {
        // Marks the kernel-side QPBOC run as inactive, so abort quits the looper thread instead of
        // calling the kernel abort.
        this.transactionActive = false;
        if(this.workerThread != null) {
            synchronized(this.workerThread) {
                if(this.looper != null) {
                    this.setCardType(cardType);
                   this.postToHandler( this.transactionFlow);
                }
            }
        } else {
           this.setCardType(cardType);
           this.workerThread = new Thread() {
                public void run() {
                    synchronized(this) {
                        if( UnionPayPBOCTransaction.this.threadAborted) {
                            return;
                        }

                        Looper.prepare();
                        UnionPayPBOCTransaction.this.looper = Looper.myLooper();
                        UnionPayPBOCTransaction.this.workerHandler = new Handler( UnionPayPBOCTransaction.this.looper);
                       UnionPayPBOCTransaction.this.postToHandler( UnionPayPBOCTransaction.this.transactionFlow);
                    }

                    Looper.loop();
                }
            };
           this.workerThread.start();
        }

    }

    /**
     * With a zero amount, aid type 3 and special transactions proceed at once. Otherwise the
     * handler is asked for an amount, and the next stage is posted back to the worker handler when
     * input finishes. A non-zero amount proceeds directly.
     */
    protected void checkAmountThenRun(final NextOperation next) {
        if( this.getTransAmount() == 0) {
            if( this.getAidType() == 3 ||  this.isSpecialTransaction()) {
                next.run();
                return;
            }

            this.enqueueTask(new Runnable() {
                public void run() {
                   UnionPayPBOCTransaction.this.transactionHandler.onAmountRequired(new AmountInputHandler() {
                        @Override
                        public void onInputFinished() {
                           UnionPayPBOCTransaction.this.postToHandler(next);
                        }
                    });
                }
            });
        } else {
            next.run();
        }

    }

    /**
     * Needs the worker handler, which startTransaction's thread creates. Calling before that point
     * fails because workerHandler is still null.
     */
    protected void postToHandler(Runnable task) {
        this.workerHandler.post(task);
    }

    /**
     * Loads the CA key and runs offline data authentication. Kernel code 78 aborts with 13. At
     * step 12 in foreground mode, any nonzero code aborts with 13. Otherwise codes 96 to 99 go to
     * dispatchErrorCode, and any other code continues the flow.
     */
    protected void checkOfflineStatus(final NextOperation operation) {
        this.loadPublicKeyForCapIndex();
        int riskLevel = this.emvKernel.offlineDataAuthentication();
        if(riskLevel == 78) {
            this.abortWithResultCode(13);
        } else if( this.getProcessStep() == 12 && ! this.isSuccess()) {
            if(riskLevel != 0) {
               this.abortWithResultCode(13);
            } else {
               operation.run();
            }
        } else if(! this.dispatchErrorCode(riskLevel)) {
           operation.run();
        }

    }

    @Override
    public void setMerchantId(String merchantId) {
        this.merchantIdentifier = merchantId;
    }

    /**
     * Stored as skipCvmFlag; selectAndStartApp skips the 9F7A check when it is set, unless the EC
     * AID or step 8 applies.
     */
    @Override
    public void setSupportPBOCFirst(boolean supportPBOCFirst) {
        this.skipCvmFlag = supportPBOCFirst;
    }

    /**
     * Sets background mode and type code "31" and starts the contact flow with card type 1,
     * leaving processStep and transactionType unchanged.
     */
    @Override
    public void startEcBalanceQuery() {
        this.setFullProcess(true);
        this.setTransTypeCode("31");
        this.startTransaction(1);
    }

    /**
     * Runs kernel processing restrictions, then terminal risk management with the given arguments
     * false and 0. Any nonzero code from either gives 11.
     */
    protected void checkProcessRestrictions(final NextOperation operation) {
        EMVL2.ProcessRestrict restrict = new EMVL2.ProcessRestrict();
        int processRestrictCode = this.emvKernel.processRestrict(restrict);
        if(processRestrictCode != 0) {
           this.abortWithResultCode(11);
        } else {
            EMVL2.RiskResult riskResult = new EMVL2.RiskResult();
            processRestrictCode = this.emvKernel.terminalRiskManagement(false, 0, riskResult);
            if(processRestrictCode != 0) {
               this.abortWithResultCode(11);
            } else {
               operation.run();
            }
        }

    }

    @Override
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Handles kernel outcome codes 96 to 99 by ending the transaction and returns true; other
     * codes return false, and the caller carries on. Step 13 turns 97 into 98, and step 12 in
     * background mode turns 96 and 97 into 98, so those runs take the online path.
     */
    protected boolean dispatchErrorCode(int errorCode) {
        if( this.getProcessStep() == 13 && errorCode == 97) {
            errorCode = 98;
        }

        if( this.getProcessStep() == 12 &&  this.isSuccess() && (errorCode == 96 || errorCode == 97)) {
            errorCode = 98;
        }

        switch(errorCode) {
            // Ends with 202 after reading the balance and card data for the report.
            case 96:
               this.readEcBalance();
               this.readCardSnAndTrack();
               this.abortWithResultCode(202);
                return true;
            case 97:
               this.readEcBalance();
               this.abortWithResultCode(204);
                return true;
            // Online path: the EC AID with quick pass ends with 22. Otherwise it reads the card
            // data and builds the ARQC TLV, adding 9F27 = 80 if missing, and stores it under
            // "ARQC_DATA". It ends with 201 carrying that TLV, after an optional PIN prompt except
            // at step 12.
            case 98:
               this.readEcBalance();
                if( this.quickPassFlag &&  this.isEcAidMatched()) {
                   this.abortWithResultCode(22);
                } else {
                    if(!this.readCardSnAndTrack()) {
                       this.abortWithResultCode(203);
                        return true;
                    }

                    String arqcTlv = this.getArqcTlv();
                    if(arqcTlv == null) {
                       this.abortWithResultCode(203);
                        return true;
                    }

                    if(!TLVDataList.fromString(arqcTlv).contains("9F27")) {
                        arqcTlv = arqcTlv + TLVData.create("9F27", new byte[]{-128});
                    }

                   this.transDataMap.put("ARQC_DATA", arqcTlv);
                    if( this.getProcessStep() == 12) {
                       this.abortWithMessage(201, arqcTlv);
                        return true;
                    }

                    final String sValue = arqcTlv;
                   this.readAndVerifyPin(new NextOperation() {
                        public void run() {
                           UnionPayPBOCTransaction.this.abortWithMessage(201, sValue);
                        }
                    });
                }

                return true;
            // Switches to step 7 (aid type 1) before aborting with 205, so getAidType reports the
            // new type afterwards.
            case 99:
               this.setTransType(7);
               this.abortWithResultCode(205);
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps result codes to the text sent with onError; a code not listed gives its decimal digits,
     * so 150 gives "150".
     */
    protected String getErrorMessage(int errorCode) {
        String errorMessage= "";
        switch(errorCode) {
            case 11:
                errorMessage = "";
                break;
            case 12:
                errorMessage = "";
                break;
            case 13:
                errorMessage = "";
                break;
            case 14:
                errorMessage = "";
                break;
            case 15:
                errorMessage = "";
                break;
            case 16:
                errorMessage = "";
                break;
            case 17:
                errorMessage = "";
                break;
            case 18:
                errorMessage = "";
                break;
            case 19:
                errorMessage = "";
                break;
            case 20:
                errorMessage = "";
                break;
            case 21:
                errorMessage = "";
                break;
            case 22:
                errorMessage = "";
                break;
            case 23:
                errorMessage = "";
                break;
            case 24:
                errorMessage = "";
                break;
            case 25:
                errorMessage = "";
                break;
            case 26:
                errorMessage = "";
                break;
            case 27:
                errorMessage = "";
                break;
            case 202:
                errorMessage = "";
                break;
            case 203:
                errorMessage = "";
                break;
            case 204:
                errorMessage = "";
                break;
            case 205:
                errorMessage = "";
                break;
            case 206:
                errorMessage = "";
                break;
            case 207:
                errorMessage = "";
                break;
            default:
                errorMessage = "" + errorCode + "";
        }

        return errorMessage;
    }

    /**
     * Cardholder verification stage. Aid type 4 ends with error 9, and steps 5 and 6 skip the
     * stage. Steps 3 and 4 call the kernel and continue whatever it returns. All other steps pass
     * the kernel's code to processCvmResult.
     */
    protected void performCardAuthentication(final NextOperation operation) {
        if(this.getAidType() == 4) {
           this.failWithDefaultError();
        } else {
            if(this.getProcessStep() != 5 && this.getProcessStep() != 6) {
                this.emvKernel.a(2, 1);
                BytesBuffer cardAuthData = new BytesBuffer();
                // The kernel writes CVM details into this 256-byte buffer; processCvmResult reads
                // its first byte for a PIN prompt.
                cardAuthData.setData(new byte[256]);
                int authResult = this.emvKernel.cardholderVerification(0, 0, cardAuthData);
                if(this.getProcessStep() == 4) {
                    operation.run();
                } else if(this.getProcessStep() == 3) {
                    operation.run();
                } else {
                    this.processCvmResult(authResult, cardAuthData, operation);
                }
            } else {
                operation.run();
            }

        }
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * During a QPBOC run, it removes any queued startQPBOC post and asks the kernel to abort,
     * returning true only if the kernel agrees. Otherwise it quits the worker looper and drops the
     * thread, or flags threadAborted if the looper is not ready yet, and returns true. After a
     * looper quit, the next startTransaction builds a new thread.
     */
    @Override
    public boolean abort() {
        boolean controlCode = false;
        if(this.transactionActive) {
            this.pausableHandler.removeCallbacks(this.startQpbocTask);
           this.cancelPending = !this.emvKernel.abort();
            if(!this.cancelPending) {
                controlCode = true;
            }
        } else {
            if(this.workerThread != null && this.workerThread.isAlive()) {
                synchronized(this.workerThread) {
                    if(this.looper != null) {
                       this.looper.quit();
                       this.looper = null;
                       this.workerThread = null;
                    } else {
                       this.threadAborted = true;
                    }
                }
            }

            controlCode = true;
        }

        return controlCode;
    }

    /**
     * Builds the online request TLV by packing selectionAids (type 2) and then extraAids (type 1),
     * dropping the first byte of each packed result. The terminal-data TLV is added when 9F1E is
     * listed. It returns null when a pack fails, and it saves the 9F26 value into extraData as a
     * side effect.
     */
    @Override
    public String getArqcTlv() {
        BytesBuffer tempBytesBuffer = new BytesBuffer();
        StringBuilder tempPanSb = new StringBuilder();
        String result = null;
        if(!this.selectionAids.isEmpty()) {
            int appType = 2;
            int status = this.emvKernel.packTags(this.selectionAids, appType, tempBytesBuffer);
            if (status != 0) {
                Log.warn("[UnionPayPBOCTransaction]", "" + status);
                return result;
            }

            String aidBuffer = tempBytesBuffer.toHexString();
            // The first two hex characters of the packed output are dropped before the rest is
            // appended.
            tempPanSb.append(aidBuffer.substring(2));
            if (this.selectionAids.contains("9F1E")) {
                tempPanSb.append(this.buildTerminalDataTlv().toString());
            }
        }

        if(!this.extraAids.isEmpty()) {
            int appType = 1;
            int status = this.emvKernel.packTags(this.extraAids, appType, tempBytesBuffer);
            if (status != 0) {
                Log.warn("[UnionPayPBOCTransaction]", "" + status);
                return result;
            }

            String aidBuffer = tempBytesBuffer.toHexString();
            tempPanSb.append(aidBuffer.substring(2));
            if (this.extraAids.contains("9F1E")) {
                tempPanSb.append(this.buildTerminalDataTlv().toString());
            }
        }

        this.appendDefaultInfo(tempPanSb);
        String qpbocTagBuffer = tempPanSb.toString();
        result = qpbocTagBuffer;
        if(qpbocTagBuffer != null && !qpbocTagBuffer.isEmpty()) {
            this.extraData = TLVDataList.fromString(qpbocTagBuffer).getTLV("9F26").getValueBytes();
        }

        return result;
    }

    /**
     * Same ending as abortWithMessage, but the message comes from getErrorMessage for the code.
     */
    protected void abortWithResultCode(final int resultCode) {
        (new Throwable()).printStackTrace();
        this.abort();
        this.cancelPending = false;
        this.enqueueTask(new Runnable() {
            public void run() {
                UnionPayPBOCTransaction.this.dumpKernelLog();
                UnionPayPBOCTransaction.this.transactionHandler.onError(resultCode, UnionPayPBOCTransaction.this.getErrorMessage(resultCode));
            }
        });
    }

    /**
     * Last contact stage. It requests the cryptogram with argument 0 for aid type 1 and 1
     * otherwise. Results 0 and 1 complete with that code, and 2 reports the ARQC through
     * abortWithError. Results 3 and 4 feed a declined online result back to the kernel and
     * complete with 1. Kernel code 70 and any other result give 11.
     */
    protected void handleGenerateAc(final NextOperation next) {
        TransData transData = new TransData();
        int status = this.getAidType() == 1?0:1;
        int generateAcResult = this.emvKernel.generateAc(status, transData);
        if(generateAcResult == 70) {
           this.abortWithResultCode(11);
        } else {
            // With argument 1, result 3 is treated as an online request (2).
            if(status == 1 && generateAcResult == 3) {
                generateAcResult = 2;
            }

            // An EC-only transaction that does not succeed at once ends with 22 when the amount
            // exceeds the balance and 21 otherwise. For example, balance 5000 and amount 6000 give
            // 22.
            if( this.isEcPureTransaction() && generateAcResult != 0) {
                if( this.getTransAmount() >  this.ecBalance) {
                   this.abortWithResultCode(22);
                } else {
                   this.abortWithResultCode(21);
                }

            } else {
                // For aid types other than 2, result 33 ends with 22 and result 34 becomes an
                // online request.
                if( this.getAidType() != 2) {
                    if(generateAcResult == 33) {
                       this.abortWithResultCode(22);
                        return;
                    }

                    if(generateAcResult == 34) {
                        generateAcResult = 2;
                    }
                }

                this.emvKernel.getTransData(transData);
               this.onTransDataPrepared(transData);
                BytesBuffer regionCode = new BytesBuffer();
                // For an EC-only transaction, a missing 9F74 ends with 21 or 22 by the same
                // balance test as above.
                if(this.emvKernel.readTag("9F74",regionCode) == 0) {
                   this.transDataMap.put("", regionCode.toHexString());
                } else if( this.isEcPureTransaction()) {
                    Log.warn("[UnionPayPBOCTransaction]", "---------- ec transaction 9f74 not found -----------");
                    if( this.getTransAmount() >  this.ecBalance) {
                       this.abortWithResultCode(22);
                    } else {
                       this.abortWithResultCode(21);
                    }

                    return;
                }
               this.readCardProduct();
               this.readIssuerAppData();
                switch(generateAcResult) {
                    case 0:
                       this.completeWithCode(0);
                        break;
                    case 1:
                       this.completeWithCode(1);
                        break;
                    case 2:
                        // getArqcTlv is called a second time for the message, so the tags are
                        // packed twice.
                        if( this.getArqcTlv() == null) {
                           this.abortWithResultCode(11);
                        } else {
                           this.abortWithError(2,  this.getArqcTlv());
                        }
                        break;
                    case 3:
                    case 4:
                       // Online result 4 with an empty TLV is passed to the kernel; its return
                       // code and output are not used.
                       this.processOnlineResult((byte)4, (byte)0, "", new StringBuilder());
                       this.completeWithCode(1);
                        break;
                    default:
                       this.abortWithResultCode(11);
                }

            }
        }
    }

    /**
     * Returns null when the kernel cannot supply transaction data; otherwise returns the TLV from
     * buildTransactionTlv.
     */
    @Override
    public String getScriptResult() {
        TransData transData = new TransData();
        return this.emvKernel.getTransData(transData) != 0?null: this.buildTransactionTlv(transData);
    }

    /**
     * Ends the transaction and reports code through onActionAnalysisResult with no message.
     */
    protected void completeWithCode(final int code) {
        this.abort();
        this.enqueueTask(new Runnable() {
            public void run() {
                UnionPayPBOCTransaction.this.dumpKernelLog();
                UnionPayPBOCTransaction.this.transactionHandler.onActionAnalysisResult(code, (String)null);
            }
        });
    }

    /**
     * Asks the handler for PIN confirmation only when tag 9F6C exists, then runs next whatever the
     * answer. During a QPBOC run next is called directly on the callback's thread. Otherwise it is
     * posted to the worker handler. It returns true in every case.
     */
    protected boolean readAndVerifyPin(final NextOperation next) {
        BytesBuffer codeBuffer = new BytesBuffer();
        int issuerAuthStatus = this.emvKernel.readTag("9F6C", codeBuffer);
        if(issuerAuthStatus != 0) {
           next.run();
        } else if( this.transactionActive) {
           this.enqueueTask(new Runnable() {
                public void run() {
                   UnionPayPBOCTransaction.this.transactionHandler.onPinConfirmRequired(new PinConfirmHandler() {
                        @Override
                        public void onCancel() {
                            next.run();
                        }

                        @Override
                        public void onConfirm(byte[] pin) {
                            next.run();
                        }
                    });
                }
            });
        } else {
           this.enqueueTask(new Runnable() {
                public void run() {
                   UnionPayPBOCTransaction.this.transactionHandler.onPinConfirmRequired(new PinConfirmHandler() {
                        @Override
                        public void onCancel() {
                           UnionPayPBOCTransaction.this.postToHandler(next);
                        }

                        @Override
                        public void onConfirm(byte[] pin) {
                           UnionPayPBOCTransaction.this.postToHandler(next);
                        }
                    });
                }
            });
        }

        return true;
    }

    @Override
    public String getReversalTlv() {
        return this.buildTlvFromTags( this.getSummaryTagNames());
    }

    @Override
    public String getResultTlv() {
        return this.buildTlvFromTags( this.getFullTagNames());
    }

    @Override
    public CandidateAppInfo getCurrentApp() {
        return this.selectedCandidate;
    }

    @Override
    public int getAidType() {
        return this.transactionType;
    }

    /**
     * Returns null when no AID has been selected; otherwise picks a result by the hex of the first
     * five AID bytes.
     */
    @Override
    public String getCardOrg() {
        String cardOrg = null;
        if( this.selectedAid != null) {
            String aid =  BytesUtil.bytesToHex(BytesUtil.subBytes( this.selectedCandidate.getAid(), 0, 5));
            if(aid.equals("")) {
                cardOrg = "";
            } else if(aid.equals("")) {
                cardOrg = "";
            } else if(aid.equals("")) {
                cardOrg = "";
            } else if(aid.equals("")) {
                cardOrg = "";
            } else if(aid.equals("")) {
                cardOrg = "";
            } else if(aid.equals("")) {
                cardOrg = "";
            } else if(aid.equals("")) {
                cardOrg = "";
            } else {
                cardOrg = "";
            }
        }

        return cardOrg;
    }

    /**
     * Returns the background-mode flag set through setFullProcess or setTransType; many branches
     * use it to skip prompts.
     */
    public boolean isSuccess() {
        return this.backgroundMode;
    }

    public boolean isSupportQPBOC() {
        return this.quickPassFlag;
    }

    public String getTerminalIdentifier() {
        return this.terminalIdentifier;
    }

    public String getMerchantIdentifier() {
        return this.merchantIdentifier;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public boolean getSkipCvmFlag() {
        return this.skipCvmFlag;
    }

    public int getTransAmount() {
        return this.transAmount;
    }

    public int getSelectedAppIndex() {
        return this.selectedAppIndex;
    }

    protected int getProcessStep() {
        return this.processStep;
    }

    public boolean getEcSupported() {
        return this.ecSupported;
    }

    public int getTerminalType() {
        return this.terminalType;
    }

    public int getTransSequence() {
        return this.transSequence;
    }

    public String getTransTypeCode() {
        return this.transTypeCode;
    }

    /**
     * Builds tag 9F1E from the kernel-filled text, padded with '0' to 8 characters through
     * FieldTypeUtil.pad, using the default charset's bytes.
     */
    private TLVData buildTerminalDataTlv() {
        StringBuffer terminalDataTlvRaw = new StringBuffer();
        this.emvKernel.a(terminalDataTlvRaw);
        byte[] terminalDataTlv = FieldTypeUtil.pad(terminalDataTlvRaw.toString(), true, '0', 8).getBytes();
        return TLVData.create("9F1E", terminalDataTlv);
    }

    /**
     * A missing app version becomes an empty array, so the kernel never receives null for it.
     */
    private byte[] getParameterBytesOrDefault(AidParameter aid) {
        byte[] targetAid = aid.getAppVersion();
        return targetAid == null?this.defaultBytes:targetAid;
    }

    /**
     * Converts limit digits to a long, treating null as no limit (the int maximum). If the digits
     * do not fit an int, the failed int parse leaves priceInt at 0, the values differ, and the
     * result is clamped. For example, "000000010000" gives 10000 and "3000000000" gives
     * 2147483647.
     */
    protected static long parseAmountOrMax(byte[] priceBytes) {
        if(priceBytes == null) {
            return 2147483647L;
        } else {
            long price = Long.parseLong(StringUtil.bcdOrAsciiToString(priceBytes));
            int priceInt = 0;

            try {
                priceInt = Integer.parseInt(StringUtil.bcdOrAsciiToString(priceBytes));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // values beyond the int range are clamped
            return price != (long)priceInt?2147483647L:price;
        }
    }

    /**
     * Encodes as GBK and returns null if that charset is unavailable, so callers may pass null to
     * the kernel.
     */
    private static byte[] stringToBytes(String str) {
        byte[] bytes = null;

        try {
            bytes = str.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
        }

        return bytes;
    }

    @Override
    public void setTransTypeCode(String transTypeCode) {
        this.transTypeCode = transTypeCode;
    }

    /**
     * Read in startQPBOC; any AID is sent as force-online when this is set or EC support is off.
     */
    @Override
    public void setQPBOCForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    @Override
    public boolean isProcessing() {
        return this.transactionActive;
    }

    /**
     * Contactless path. It marks the run active, forces terminal type 1 and sends the kernel every
     * stored AID and public key with the terminal and merchant data. The listener then reports the
     * outcome. Every callback first switches to step 8, so later calls see background mode, quick
     * pass and aid type 1. transTypeCode must already hold digits, because it is parsed as a
     * decimal int ("31" gives 31).
     */
    @Override
    public void startQPBOC() {
        this.transactionActive = true;
        this.terminalType = 1;
        this.emvKernel.a(7, 1);
        EmvConfig.init();

        final EMVL2.QPBOCData qpbocData = new EMVL2.QPBOCData();
        qpbocData.setAmount(this.getTransAmount());
        qpbocData.a(68);
        qpbocData.b(32);
        qpbocData.setTerminalFixData(EmvConfig.getFixData());
        AidParameterManager.getInstance().traverse(new BaseParameterManager.EachHandler<AidParameter>() {
            @Override
            public boolean onEach(AidParameter param) {
                EMVL2.QPBOCData.AppParam appParam = new EMVL2.QPBOCData.AppParam();
                appParam.setAid(param.getAid());
                appParam.setAsi(param.getAsi());
                appParam.setAppVersion(UnionPayPBOCTransaction.this.getParameterBytesOrDefault(param));
                appParam.setTacDefault(param.getTacDefault());
                appParam.setTacOnline(param.getTacOnline());
                appParam.setThreshold(BytesUtil.bcdToInt(param.getThreshold()));
                appParam.setTacDenial(param.getTacDenial());
                appParam.setDdol(param.getDdol());
                appParam.setMaxTargetPercent(param.getMaxTargetPercent());
                appParam.setTargetPercent(param.getTargetPercent());
                appParam.c(BytesUtil.hexToBytes("9F02065F2A029A039C0195059F3704"));
                appParam.setTerminalType(EmvConfig.getTerminalConfig().getTerminalType());
                // Limits pass through parseAmountOrMax, so a missing limit is sent as the int
                // maximum; a missing contactless floor limit is sent as 0.
                appParam.setContactlessTransLimit((int)UnionPayPBOCTransaction.parseAmountOrMax(param.getContactlessTransLimit()));
                appParam.setCvmLimit((int)UnionPayPBOCTransaction.parseAmountOrMax(param.getCvmLimit()));
                appParam.setContactlessFloorLimit(param.getContactlessFloorLimit() == null ? 0 : (int)UnionPayPBOCTransaction.parseAmountOrMax(param.getContactlessFloorLimit()));
                appParam.setFloorLimit(BytesUtil.bcdToInt(param.getFloorLimit()));
                appParam.d(param.getContactlessCapability());
                appParam.setEcTransLimit((int)UnionPayPBOCTransaction.parseAmountOrMax(param.getEcTransLimit()));
                if(param.getOnlinePinSupport() != null) {
                    appParam.setOnlinePinSupport(param.getOnlinePinSupport()[0]);
                }

                if(param.getKernelOptions() != null) {
                    appParam.d(param.getKernelOptions());
                }

                Log.info("[UnionPayPBOCTransaction]", "startQPBOCSaleInBackground | isQPBOCForceOnline = " + UnionPayPBOCTransaction.this.forceOnline + ", isSupportEC = " + UnionPayPBOCTransaction.this.getEcSupported());
                appParam.setForceOnline(UnionPayPBOCTransaction.this.forceOnline || !UnionPayPBOCTransaction.this.getEcSupported());
                qpbocData.addAppParam(appParam);
                return true;
            }
        });
        // Missing merchant and terminal details are sent as empty strings instead of null.
        if( this.getMerchantIdentifier() != null) {
            qpbocData.setMerchantId(this.getMerchantIdentifier());
        } else {
            qpbocData.setMerchantId("");
        }

        if( this.getTerminalIdentifier() != null) {
            qpbocData.setTerminalId(this.getTerminalIdentifier());
        } else {
            qpbocData.setTerminalId("");
        }

        if( this.getMerchantName() != null) {
            qpbocData.setMerchantName(this.getMerchantName());
        } else {
            qpbocData.setMerchantName("");
        }

        qpbocData.setTransType(Integer.parseInt( this.transTypeCode));
        qpbocData.d(82);
        qpbocData.e(2);
        qpbocData.setSupportEC( this.ecSupported);
        PublicKeyParameterManager.getInstance().traverse(new BaseParameterManager.EachHandler<PublicKeyInfo>() {
            @Override
            public boolean onEach(PublicKeyInfo param) {
                qpbocData.addPublicKey(param);
                return true;
            }
        });
        qpbocData.setTerminalCapabilities(this.defaultTagData);
        this.emvKernel.startQPBOC(qpbocData, new EMVL2.QPBOCProcessListener() {

            // Translates kernel codes into this class's result codes, which getErrorMessage knows.
            // Codes not listed pass through unchanged. Code 65291 also reads the balance before
            // mapping to 203.
            private int mapErrorCode(int code) {
                int returnCode = code;
                switch(code) {
                    case 67:
                        returnCode = 25;
                        break;
                    case 68:
                        returnCode = 14;
                        break;
                    case 143:
                    case 65282:
                        returnCode = 11;
                        break;
                    case 162:
                    case 167:
                        returnCode = 60;
                        break;
                    case 164:
                        returnCode = 26;
                        break;
                    case 65281:
                        returnCode = 207;
                        break;
                    case 65283:
                        returnCode = 206;
                        break;
                    case 65284:
                        returnCode = 23;
                        break;
                    case 65285:
                        returnCode = 15;
                        break;
                    case 65286:
                        returnCode = 16;
                        break;
                    case 65287:
                        returnCode = 17;
                        break;
                    case 65288:
                        returnCode = 18;
                        break;
                    case 65289:
                        returnCode = 22;
                        break;
                    case 65290:
                        returnCode = 13;
                        break;
                    case 65291:
                        UnionPayPBOCTransaction.this.readEcBalance();
                        returnCode = 203;
                        break;
                    default:
                        break;
                }

                return returnCode;
            }

            @Override
            public void onCardPassFail(int error, RFCpuCardDriver driver) {
                // Every failure callback keeps the card driver and ends with the mapped code; the
                // step change to 8 runs first.
                UnionPayPBOCTransaction.this.setTransType(8);
                UnionPayPBOCTransaction.this.cardDriver = driver;
                UnionPayPBOCTransaction.this.abortWithResultCode(this.mapErrorCode(error));
                Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onCardPassFail | error = " + error);
            }

            @Override
            public void onActivateFail(int error, RFCpuCardDriver driver) {
                UnionPayPBOCTransaction.this.setTransType(8);
                UnionPayPBOCTransaction.this.cardDriver = driver;
                UnionPayPBOCTransaction.this.abortWithResultCode(this.mapErrorCode(error));
                Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onActivateFail | error = " + error);
            }

            @Override
            public void onAppSelectFail(int error, RFCpuCardDriver driver) {
                UnionPayPBOCTransaction.this.setTransType(8);
                UnionPayPBOCTransaction.this.cardDriver = driver;
                UnionPayPBOCTransaction.this.abortWithResultCode(this.mapErrorCode(error));
                Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onAppSelectFail | error = " + error);
            }

            @Override
            public void onAppStartFail(int error, RFCpuCardDriver driver) {
                UnionPayPBOCTransaction.this.setTransType(8);
                UnionPayPBOCTransaction.this.cardDriver = driver;
                UnionPayPBOCTransaction.this.abortWithResultCode(this.mapErrorCode(error));
                Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onAppStartFail | error = " + error);
            }

            @Override
            public void onAppDataReadFail(int error, RFCpuCardDriver driver) {
                UnionPayPBOCTransaction.this.setTransType(8);
                UnionPayPBOCTransaction.this.cardDriver = driver;
                UnionPayPBOCTransaction.this.abortWithResultCode(this.mapErrorCode(error));
                Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onAppDataReadFail | error = " + error);
            }

            @Override
            public void onOfflineAuthFail(int error, RFCpuCardDriver driver) {
                UnionPayPBOCTransaction.this.setTransType(8);
                UnionPayPBOCTransaction.this.cardDriver = driver;
                UnionPayPBOCTransaction.this.abortWithResultCode(this.mapErrorCode(error));
                Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onOfflineAuthFail | error = " + error);
            }

            @Override
            public void onTransactionInitFail(int error, RFCpuCardDriver cardDriver) {
                UnionPayPBOCTransaction.this.setTransType(8);
                UnionPayPBOCTransaction.this.cardDriver = cardDriver;
                UnionPayPBOCTransaction.this.abortWithResultCode(this.mapErrorCode(error));
                Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onTransactionInitFail | error = " + error);
            }

            @Override
            public void onCrash() {
                UnionPayPBOCTransaction.this.setTransType(8);
                UnionPayPBOCTransaction.this.abortWithMessage(11, "DEVICE SERVICE CRASH");
                Log.info("[UnionPayPBOCTransaction]", "");
            }

            // Copies the kernel's result into the shared fields. The kernel's 0-based app index is
            // shifted to 1-based, so -1 becomes 0 and skips the AID lookup. Track 2 is re-read if
            // empty, the PAN must match it, and a blocked bin ends with 24. Results 96 to 99 go to
            // dispatchErrorCode. Any other result, including 0, reaches the handler through
            // abortWithResultCode.
            @Override
            public void onFinish(int result, EMVL2.QPBOCResultData resultData) {
                Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onFinish | result = " + result);
                UnionPayPBOCTransaction.this.setTransType(8);
                if(resultData != null) {
                    UnionPayPBOCTransaction.this.transDataMap.put("BALANCE", resultData.getBalance());
                    UnionPayPBOCTransaction.this.selectedAppIndex = resultData.getAppIndex() + 1;
                    if(UnionPayPBOCTransaction.this.selectedAppIndex > 0) {
                        UnionPayPBOCTransaction.this.selectedAid = (AidParameter)AidParameterManager.getInstance().getByIndex(resultData.getAppIndex());
                    }

                    UnionPayPBOCTransaction.this.selectedCandidate = resultData.getAppInfo();
                    UnionPayPBOCTransaction.this.pan = resultData.getPan();
                    UnionPayPBOCTransaction.this.track2Data = resultData.getTrack2();
                    UnionPayPBOCTransaction.this.expiryDate = resultData.getExpiryDate();
                    UnionPayPBOCTransaction.this.terminalCapabilities = UnionPayPBOCTransaction.this.defaultTagData.clone();
                    if(UnionPayPBOCTransaction.this.track2Data.isEmpty()) {
                        UnionPayPBOCTransaction.this.readCardSnAndTrack();
                    }

                    String track2Pan = UnionPayPBOCTransaction.this.extractPanFromTrack2();
                    if(track2Pan == null) {
                        UnionPayPBOCTransaction.this.abortWithResultCode(11);
                        return;
                    }

                    // An empty PAN from the kernel is replaced by the track-2 PAN; a non-empty one
                    // that differs ends with 19.
                    if(UnionPayPBOCTransaction.this.pan.isEmpty()) {
                        UnionPayPBOCTransaction.this.pan = track2Pan;
                    } else if(!track2Pan.equals(UnionPayPBOCTransaction.this.pan)) {
                        UnionPayPBOCTransaction.this.abortWithResultCode(19);
                        return;
                    }

                    if(CardBinManager.getInstance().isBlocked(UnionPayPBOCTransaction.this.pan)) {
                        UnionPayPBOCTransaction.this.abortWithResultCode(24);
                        return;
                    }

                   UnionPayPBOCTransaction.this.transDataMap.put("DATE", new SimpleDateFormat("yyMMdd").format(resultData.getTime()));
                    UnionPayPBOCTransaction.this.transDataMap.put("TIME", new SimpleDateFormat("HHmmss").format(resultData.getTime()));
                    UnionPayPBOCTransaction.this.transDataMap.put("CARD_SN", resultData.getCardSn());
                    UnionPayPBOCTransaction.this.transDataMap.put("PAN", UnionPayPBOCTransaction.this.pan);
                    UnionPayPBOCTransaction.this.transDataMap.put("EXPIRED_DATE", UnionPayPBOCTransaction.this.expiryDate);
                    UnionPayPBOCTransaction.this.transDataMap.put("TRACK2", UnionPayPBOCTransaction.this.track2Data);
                   UnionPayPBOCTransaction.this.fillMissingAidData();
                   UnionPayPBOCTransaction.this.transDataMap.put("APP_LABEL", BytesUtil.bytesToHex(UnionPayPBOCTransaction.this.selectedCandidate.getAppLabel()));
                   UnionPayPBOCTransaction.this.transDataMap.put("APN", BytesUtil.bytesToHex(UnionPayPBOCTransaction.this.selectedCandidate.getAppPreferredName()));
                }

                switch(result) {
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                       UnionPayPBOCTransaction.this.dispatchErrorCode(result);
                        break;
                    default:
                        Log.info("[UnionPayPBOCTransaction]", "startQPBOC | onFinish | error = " + result);
                       UnionPayPBOCTransaction.this.abortWithResultCode(this.mapErrorCode(result));
                }

            }
        });
    }

    /**
     * Fills an empty preferred name from tag 9F12 and an empty label from tag 50, so the report
     * fields are not blank when the card provides them.
     */
    private void fillMissingAidData() {
        BytesBuffer tempBuffer = new BytesBuffer();
        if(this.selectedCandidate.getAppPreferredName().length == 0 && this.emvKernel.readTag("9F12", tempBuffer) == 0) {
            this.selectedCandidate.setAppPreferredName(tempBuffer.getData());
        }

        if(this.selectedCandidate.getAppLabel().length == 0 && this.emvKernel.readTag("50", tempBuffer) == 0) {
           this.selectedCandidate.setAppLabel(tempBuffer.getData());
        }

    }

    /**
     * String-to-string map behind getData; the stages write card fields into it under fixed keys.
     */
    class ICTransactionData extends HashMap<String, String> {
        ICTransactionData() {
        }
    }

    /**
     * Marker type for the continuations chained through the contact flow; each stage calls or
     * posts it only on success.
     */
    protected interface NextOperation extends Runnable {
    }
}
