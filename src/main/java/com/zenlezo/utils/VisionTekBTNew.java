package com.zenlezo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.visiontek.app.bt.library.bmpconverter.BitmapConvertor;
import com.visiontek.app.bt.library.callback.BTCallback;
import com.visiontek.app.bt.library.callback.IFDCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VisionTekBTNew {

	private static final String TAG = "VISIONTEKBT";
    public  String fingerStatus="";

	public  String check_RDS_Status="";
	private boolean LOOP_FLAG;
	private int PACKETBYTES_LENGTH = 2 * 1000 ;
	private byte[] fingerBMPIMage = new byte[2];
	private byte[] fingerIMageTypes = new byte[2];
	private byte[] packetBytes = new byte[PACKETBYTES_LENGTH];
	private int chunkLength = 0;
	private int quotient = 0;
	private int remainder = 0;
	private static final int MAX_CHUNK_VALUE= 4092;
	private static final int START_BIT = 0x0d;
	private static final int STOP_BIT = 0x0a;
	private boolean ATR_FLAG = false;
	private String btMessage = null;
	private String BT_MESSAGE = null;
	private String RD_SDK_VER = null;
	private String SDK_VER = null;
	private String operationAck = null;
	private String ackStatus = null;
	private String printData = null;
	private String atrResponceCheck = null;
	private int imageTypeValue = 0;
	public static final int NO_IMAGE = 0;
	public static final int RAW_IMAGE = 1;
	public static final int BMP_IMAGE = 2;
	public static final int WSQ_IMAGE = 3;
	public static final int ANSI378 = 1;
	private int enrollScanCount = 1;
	private int enrollSuccessCount = 0;
	private int enrollFingerIndex = 0;
	private int intImageLength = 0;
	private Thread workerThread = null;

	private File enrollTemplateName;
	private File imageTypeFilename = null;

	public static final int ISO_FMC_NS = 2;
	public static final int ISO_FMC_CS = 3;
	public static final int ISO_FMR = 4;
	public static final int BIR = 5;

	public static final int DE_DUPLICATION = 0;
	public static final int DUPLICATION = 1;


	BTCallback btCallback = null;
	IFDCallback ifdCallback = null;



	public void registerBTCallback (BTCallback btCallback) {
		this. btCallback = btCallback;
	}

	public void registerIFDCallback(IFDCallback ifdCallback) {
		this. ifdCallback = ifdCallback;
	}


	public String printText(Context context, OutputStream outputStream, InputStream inputStream, String someData) {
		System.out.println("some data in library : "+ someData);
		try {
			if (someData.length() >= 1700) {
				return "MAXIMUM TEXT LENGTH EXCEEDS";
			}
			List<Byte> someDataTemotorary = new ArrayList<Byte>();
			someDataTemotorary.add((byte) START_BIT);
			someDataTemotorary.add((byte)0x01);
			someDataTemotorary.add((byte)0x01);
			someDataTemotorary.add((byte)0x01);
			byte[] printerBytes = someData.getBytes();
			int length = printerBytes.length;
			byte[] tempArray = intTo2ByteArray(length);
			someDataTemotorary.add(tempArray[0]);
			someDataTemotorary.add(tempArray[1]);
			for (int i = 0; i < length; i++) {
				someDataTemotorary.add(printerBytes[i]);
			}
			byte[] checkSum = new byte[someDataTemotorary.size()];
			for (int i = 0, j = 0; i < someDataTemotorary.size(); i += 2, j += 2) {
				checkSum[j] = someDataTemotorary.get(i);
			}
			someDataTemotorary.add(checkSum(checkSum));
			someDataTemotorary.add((byte) STOP_BIT);
			byte[] someBytes = new byte[someDataTemotorary.size()];
			for (int i = 0; i < someDataTemotorary.size(); i++) {
				someBytes[i] = someDataTemotorary.get(i);
			}

			try {
				outputStream.write(someBytes);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "Printer connection error", Toast.LENGTH_LONG).show();
				return "BROKEN PIPE ERROR";
			}
			ackStatus = readAckByte(inputStream);
			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(inputStream);
			} else if(ackStatus.equals("N")) {
				return "RESEND THE DATA";
			} else {
				return ackStatus;
			}
			return btMessage;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception : " + e.getMessage());
			Toast.makeText(context, "Printer connection error", Toast.LENGTH_LONG).show();
			return e.getMessage();
		}
	}

	public String printDefaultText(OutputStream outputStream, InputStream inputStream, String someData) {

		if (someData.length() >= 1700) {
			return "MAXIMUM TEXT LENGTH EXCEEDS";
		}
		String status = setLength(outputStream, inputStream, (someData.length() + 4));
		if (status.equals("LENGTH SUCCESS")) {
			List<Byte> someDataTemotorary = new ArrayList<Byte>();
			someDataTemotorary.add((byte) START_BIT);
			someDataTemotorary.add((byte)0x01);
			someDataTemotorary.add((byte)0x01);
			someDataTemotorary.add((byte)0x01);
			byte[] printerBytes = someData.getBytes();
			int length = printerBytes.length;
			byte[] tempArray = intTo2ByteArray(length);
			someDataTemotorary.add(tempArray[0]);
			someDataTemotorary.add(tempArray[1]);
			for (int i = 0; i < length; i++) {
				someDataTemotorary.add(printerBytes[i]);
			}
			byte[] checkSum = new byte[someDataTemotorary.size()];
			for (int i = 0, j = 0; i < someDataTemotorary.size(); i += 2, j += 2) {
				checkSum[j] = someDataTemotorary.get(i);
			}
			someDataTemotorary.add(checkSum(checkSum));
			someDataTemotorary.add((byte) STOP_BIT);
			byte[] someBytes = new byte[someDataTemotorary.size()];
			for (int i = 0; i < someDataTemotorary.size(); i++) {
				someBytes[i] = someDataTemotorary.get(i);
			}

			try {
				outputStream.write(someBytes);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			}
			ackStatus = readAckByte(inputStream);
			if (ackStatus.equals("A")) {
				btMessage = btPrinterErrorMessages(inputStream);
			} else if(ackStatus.equals("N")) {
				return "RESEND THE DATA";
			} else {
				return ackStatus;
			}
			return btMessage;
		} else if (status.equals("LENGTH FAILED")) {
			return "LENGTH SET FAILED";
		} else if (status.equals("BROKEN PIPE ERROR")) {
			return "BROKEN PIPE ERROR";
		}
		return "ERROR IN APP";
	}

	public String addDynamicData(String text, int alignCode, int fontCode, int widthCode, int heightCode, int spaceCode){
		printData = text + "~" + text.length() +"~"+ alignCode+"~"+ fontCode+"~"+ widthCode + "~"+heightCode+"~"+ spaceCode + "\n";
		File path = Environment.getExternalStorageDirectory();
		Log.d(TAG, "THE SDCARD PATH : " + path);
		File folder = new File(path + "/DynamicData");
		Log.d(TAG, "THE BILL PATH : " + folder);
		try {
			File saveFile = new File(folder.toString());
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}
			FileWriter fw = new FileWriter(saveFile, true);
			BufferedWriter bw = new BufferedWriter(fw);
			PrintWriter pw = new PrintWriter(bw);
			pw.print(printData);
			pw.close();
			bw.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "DATA IS NOT ADDED";
		}
		return "DATA IS ADDED SUCCESSFULLY";
	}

	private static final byte checkSum(byte[] data) {
		byte sum = 0x00;
		for (byte b : data) {
			sum ^= b;
		}
		return sum;
	}

	private static final int byteArrayTo2Int(byte[] b) {
		return (((int) b[0] & 0xff) << 8) | ((int) b[1] & 0xff);
	}

	private static int byteArrayTo4Int(byte[] x) {
		int b = x[0];
		for (int i = 1; i < 4; i++) {
			b = b << 8 | (x[ i ] & 0xff);
		}
		return b;
	}

	private static String toHexString(byte[] thisNum) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < thisNum.length; i++) {
			sb.append(String.format("%x", thisNum[i]));
		}
		return sb.toString();
	}

	private static String hexToString (String hex) {
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<hex.length()-1;i+=2){
			String output = hex.substring(i,(i+2));
			int decimal = Integer.parseInt(output, 16);
			sb.append ( (char) decimal);
		}
		return sb.toString ();
	}

	public static String scaleImage(String imagePath, int scaleFactor) {
		String scaledImagePath = null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opt);
		try {
			int IMG_WIDTH = opt.outWidth;
			int IMG_HEIGHT = opt.outHeight;
			Log.d(TAG, "OPT WIDTH AND OPT HEIGHT : " + IMG_WIDTH + " " + IMG_HEIGHT);

			Log.d(TAG, "IN IMAGE SCALING");
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Log.d(TAG, "WIDTH AND HEIGHT : " + width + " " + height);
			float scaleWidth = ((float) scaleFactor) / width;
			float scaleHeight = ((float) IMG_HEIGHT) / height;
			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);

			// RECREATE THE NEW BITMAP
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			File file = new File(Environment.getExternalStorageDirectory(), "scale_image.png");
			scaledImagePath = file.toString();
			OutputStream stream = new FileOutputStream(scaledImagePath);
			resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			scaledImagePath = null;
		}
		return scaledImagePath;
	}

	public static void layoutToImage(View relativelayout) {

		File mFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
		try {
			relativelayout.setDrawingCacheEnabled(true);
			relativelayout.buildDrawingCache();
			Bitmap mBitmap = relativelayout.getDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private String bmpConversion(String imagePath) {
		Log.d(TAG, "IN BMP CONERSION");
		Bitmap bitmapData = BitmapFactory.decodeFile(imagePath);
		BitmapConvertor convertor = new BitmapConvertor();
		String base64data = convertor.convertBitmap(bitmapData, "bmp_image");
		return base64data;
	}

	private String btPrinterErrorMessages(InputStream inputStream) {
		LOOP_FLAG = true;
		try {
			Log.d(TAG, "THE LOOP CHECKING IN PRINTER : " + LOOP_FLAG);
			while (LOOP_FLAG) {
				int availableBytes = inputStream.read(packetBytes);

				switch (availableBytes) {
					case 2:
						byte[] response2 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES after ACK : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response2[i] = data;
						}
						String ack2 = new String(response2);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("99")) {
							BT_MESSAGE = "OPERATION SUCCESS";
							LOOP_FLAG = false;
						} else if (ack2.equals("IO")) {
							BT_MESSAGE = "INVALID-FONT-SELECTION";
							LOOP_FLAG = false;
						} else if (ack2.equals("02")) {
							BT_MESSAGE = "PRINTER OPEN ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("03")) {
							BT_MESSAGE = "PAPER NOT PRESENT";
							LOOP_FLAG = false;
						} else if (ack2.equals("04")) {
							BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID";
							LOOP_FLAG = false;
						} else if (ack2.equals("05")) {
							BT_MESSAGE = "PRINTER WRTITE TEXT ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("06")) {
							BT_MESSAGE = "MAXIMUM LENGTH EXCEEDED";
							LOOP_FLAG = false;
						} else if (ack2.equals("07")) {
							BT_MESSAGE = "FILE NOT FOUND";
							LOOP_FLAG = false;
						} else if (ack2.equals("08")) {
							BT_MESSAGE = "MAXIMUM BMP SIZE EXCEEDED";
							LOOP_FLAG = false;
						} else if (ack2.equals("09")) {
							BT_MESSAGE = "PRINTER SELECT BMP ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("10")) {
							BT_MESSAGE = "PRINTER BMP ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("11")) {
							BT_MESSAGE = "PRINTER BMP STORE ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("12")) {
							BT_MESSAGE = "LENGTH ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("13")) {
							BT_MESSAGE = "LOW VOLTAGE";
							LOOP_FLAG = false;
						} else if (ack2.equals("14")) {
							BT_MESSAGE = "BMP FILE ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("15"))   {
							BT_MESSAGE = "NO DATA";
							LOOP_FLAG = false;
						} else if (ack2.equals("16")) {
							BT_MESSAGE = "PARAMETERS ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("17")) {
							BT_MESSAGE = "NO RESPONSE";
							LOOP_FLAG = false;
						} else if (ack2.equals("18")) {
							BT_MESSAGE = "NOT SUPPORTED";
							LOOP_FLAG = false;
						}

						else if(ack2.equals("29")) {
							BT_MESSAGE ="NO LINES TO PRINT";
							LOOP_FLAG = false;
						}
						else if(ack2.equals("30")) {
							BT_MESSAGE ="MAX LINES EXCEEDED";
							LOOP_FLAG = false;
						}
						else if(ack2.equals("33")) {
							BT_MESSAGE ="DATA INVALID FORMAT";
							LOOP_FLAG = false;
						}


						else if (ack2.equals("DF")) {
							BT_MESSAGE = "Discovery Failed";
							LOOP_FLAG = false;
						} else if (ack2.equals("EF")) {
							BT_MESSAGE = "Device-IDs Failed";
							LOOP_FLAG = false;
						} else if (ack2.equals("CF"))   {
							check_RDS_Status = ack2;
							BT_MESSAGE = "Capture Failed";
							LOOP_FLAG = false;
						} else if (ack2.equals("IF")) {
							BT_MESSAGE = "Device_Info_Failed";
							LOOP_FLAG = false;
						}else if (ack2.equals("PF")) {
							BT_MESSAGE = "Data_get_Failed";
							LOOP_FLAG = false;
						}else if (ack2.equals("NS")) { // Network Setting message
							BT_MESSAGE = "Network_Setting_Updated";
							LOOP_FLAG = false;
						}else if (ack2.equals("TS")) {
							BT_MESSAGE = "Tethering_Success";
							LOOP_FLAG = false;
						}else if (ack2.equals("TF")) {
							BT_MESSAGE = "Tethering_Fail";
							LOOP_FLAG = false;
						}
                        else if (ack2.equals("FF")) {
                            BT_MESSAGE = "Zlog_Fail";
                            LOOP_FLAG = false;
                        }
						else if (ack2.equals("VS")) {
							BT_MESSAGE = "File_Received";
							LOOP_FLAG = false;
						}
						else if (ack2.equals("VF")) {
							BT_MESSAGE = "File_not_Received";
							LOOP_FLAG = false;
						} else if (ack2.equals("LN")) {
							BT_MESSAGE = "Innovatric_Licence not found.\nPlease generate licence file";
							LOOP_FLAG = false;
						} else if (ack2.equals("KF")) {
							check_RDS_Status = ack2;
						} else if (ack2.equals("SS")) {
							fingerStatus = ack2;
							check_RDS_Status = ack2;
							// read the length-prefixed data packet and store its payload
							byte[] packet = new byte[2];
							int a = 1, b = 0;

							boolean intFlag = true;
							String getMessage = null;
							int sum = 0, chunkLength = 0;

							try {

								do {
									int readBytes = 0;

									readBytes = inputStream.read(packetBytes);
									sum += readBytes;
									byte[] test1 = new byte[readBytes];
									for (int i = 0; i < readBytes; i++) {
										test1[i] = packetBytes[i];
									}
									if (intFlag == false) {
										if (intFlag == false) {
											getMessage += new String(test1);
										}
									} else {
										a = 1;
										b = 0;
										for (int i = 0; i < 2; i++, a++, b++) {
											packet[b] = test1[a];
										}
										chunkLength = byteArrayTo2Int(packet);
										System.out.println("2 bytes length : " + chunkLength);
										getMessage = new String(test1);
										intFlag = false;
									}

									System.out.println("Total Bytes : " + sum);
									if (sum == (chunkLength + 7)) {
										break;
									}
								} while (true);

								BT_MESSAGE = getMessage.substring(3, (getMessage.length() - 4));
								writeToFile(BT_MESSAGE);

							} catch (Exception e) {
								e.printStackTrace();
								BT_MESSAGE = "BROKEN PIPE ERROR";
							}
							LOOP_FLAG = false;
						}

						break;

					case 1:
						byte[] response1 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES after ACK : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response1[i] = data;
						}
						ack2 = new String(response1);

						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (response1[0] == 0x00) {
							BT_MESSAGE = "DIAGNOSE SUCCESS";
							LOOP_FLAG = false;
						} else if (ack2.equals("2")) {
							BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID";
							LOOP_FLAG = false;
						} else if (ack2.equals("1")) {
							BT_MESSAGE = "PAPER NOT PRESENT";
							LOOP_FLAG = false;
						} else if (ack2.equals("3")) {
							BT_MESSAGE = "LID IS OPEN PLEASE CLOSE THE LID AND PAPER NOT PRESENT";
							LOOP_FLAG = false;
						} else if (ack2.equals("4")) {
							BT_MESSAGE = "OVER TEMPARATURE";
							LOOP_FLAG = false;
						} else if (ack2.equals("8")) {
							BT_MESSAGE = "LOW BATTERY";
							LOOP_FLAG = false;
						} else if (ack2.equals("N")) { // RESEND DATA
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}

						break;

					default:

						System.out.println("More Data");
						LOOP_FLAG = false;
						break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		System.out.println("BT_MESSAGE : " + BT_MESSAGE);


		return BT_MESSAGE;
	}

	private String btFingerPrintErrorMessages(InputStream inputStream) {
		LOOP_FLAG = true;
		try {
			Log.d(TAG, "THE LOOP CHECKING IN FINGERPRINT : " + LOOP_FLAG);
			while (LOOP_FLAG) {
				int availableBytes = inputStream.read(packetBytes);

				switch (availableBytes) {
					case 600:
						byte[] response700 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							if(data != 0x0c) { response700[i] = data; }
							if(data == 0x0c) {

								byte[] tempArray = new byte[] { response700[1], response700[2] };
								int length = byteArrayTo2Int(tempArray);
								byte[] template = Arrays.copyOfRange(response700, 3, (length + 3));
								String bl = new String(template);
								System.out.println("Temp data : " + bl);
								FileOutputStream fos = null;
								try {
									fos = new FileOutputStream(enrollTemplateName);
								} catch (FileNotFoundException e1) {
									Log.d(TAG, "FILE NOT FOUND : " + e1);
									continue;
								} catch (IOException e) {
									Log.d(TAG, "EXCEPTION IN FILE WRITING : " + e);
									continue;
								}
								try {
									fos.close();
								} catch (IOException e) {
									Log.d(TAG, "ERROR WHILE CHOOSING STREAM : " + e);
								}
							}
						}
						BT_MESSAGE = "ENROLL SUCCESS";
						LOOP_FLAG = false;
						break;
					case 2:
						byte[] response2 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response2[i] = data;
						}
						String ack2 = new String(response2);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("99")) {
							BT_MESSAGE = "OPERATION SUCCESS";
							LOOP_FLAG = false;
						} else if (ack2.equals("GS")) {
							BT_MESSAGE = "GENERATION SUCCESS";
							LOOP_FLAG = false;
						} else if (ack2.equals("GF")) {
							BT_MESSAGE = "FUSED BUT GENERATION FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("NF")) {
							BT_MESSAGE = "FUSE NOT DONE";
							LOOP_FLAG = false;
						} else if (ack2.equals("FF")) {
							BT_MESSAGE = "FUSE FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("20")) {
							BT_MESSAGE = "FP INITIALIZATION FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("21")) {
							BT_MESSAGE = "ENROLL FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("22")) {
							BT_MESSAGE = "VERIFICATION FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("23")) {
							BT_MESSAGE = "TEMPLATE NOT FOUND";
							LOOP_FLAG = false;
						}

						break;

					case 1:
						byte[] response0 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response0[i] = data;
						}
						ack2 = new String(response0);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("N")) {
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
						break;
					default:
						LOOP_FLAG = false;
						break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		return BT_MESSAGE;
	}

	private String btIfdErrorMessages(InputStream inputStream) {
		LOOP_FLAG = true;
		try {
			Log.d(TAG, "THE LOOP CHECKING IN IFD : " + LOOP_FLAG);
			while (LOOP_FLAG) {
				int availableBytes = inputStream.read(packetBytes);

				switch (availableBytes) {
					case 300:
						byte[] response300 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							response300[i] = packetBytes[i];
						}
						byte[] tempArray = new byte[] { response300[1], response300[2] };
						int length = Math.min(byteArrayTo2Int(tempArray), availableBytes - 3);
						byte[] response = new byte[length];
						for (int i = 3, j = 0; i < (length + 3); i++, j++) {
							response[j] = response300[i];
						}

						if (length > 0) {
							ifdCallback.onIFDATRResponce(response);
							if (length == 2) {
								if ((response[0] == -112) && (response[1] == 0)) {
									BT_MESSAGE = "OPERATION SUCCESS";
									LOOP_FLAG = false;
								} else if ((response[0] == 105) && (response[1] == -123)) {
									BT_MESSAGE = "NO RECORDS FOUND";
									LOOP_FLAG = false;
								} else if ((response[0] == 106) && (response[1] == -122)) {
									BT_MESSAGE = "0 NO RECORD NOT FOUND";
									LOOP_FLAG = false;
								}
							}
							else if (length == 4) {
								if ((response[length-2] == -112) && (response[length-1] == 0)) {
									byte[] responseData = new byte[2];
									responseData[0] = response[0];
									responseData[1] = response[1];
									BT_MESSAGE = "Number of Records : " + Integer.toString(byteArrayTo2Int(responseData));
									LOOP_FLAG = false;
								}
							}
							else if(length > 4) {
								List<Byte> responeList = new ArrayList<Byte>();
								if ((response[length-2] == -112) && (response[length-1] == 0)) {
									for (int i = 0; i < length; i++) {
										if(response[i] != -1) {
											responeList.add(response[i]);
										}
									}
									byte[]responeArray = new byte[responeList.size()];
									for(int i=0; i<(responeList.size()-2); i++) {
										responeArray[i] = (byte) responeList.get(i);
									}
									BT_MESSAGE = "Record Data : " + new String(responeArray);
									LOOP_FLAG = false;
								}
								else if((response[length-2] == -64) && (response[length-1] == 33)) {
									BT_MESSAGE = "CARD NOT PRESENT";
									LOOP_FLAG = false;
								} else if(ATR_FLAG && atrResponceCheck.equals("ATR RESPONCE SUCCESS")){
									BT_MESSAGE = "OPERATION SUCCESS";
									ifdCallback.onIFDATRResponce(response);
									ATR_FLAG = false;
									LOOP_FLAG = false;
								} else {
									LOOP_FLAG = false;
								}
							}
						}


						break;
					case 2:
						byte[] response2 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response2[i] = data;
						}
						String ack2 = new String(response2);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("99")) {
							BT_MESSAGE = "OPERATION SUCCESS";
							ATR_FLAG = false;
						} else if (ack2.equals("06")) {
							BT_MESSAGE = "MAXIMUM LENGTH EXCEEDED";
							LOOP_FLAG = false;
						} else if (ack2.equals("12")) {
							BT_MESSAGE = "LENGTH ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("24")) {
							BT_MESSAGE = "SCR OPEN ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("25")) {
							BT_MESSAGE = "CARD SELECTION FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("26")) {
							BT_MESSAGE = "CARD NOT PRESENT";
							LOOP_FLAG = false;
						} else if (ack2.equals("27")) {
							BT_MESSAGE = "IFD POWER UP FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("28")) {
							BT_MESSAGE = "OPERATION FAILED";
							LOOP_FLAG = false;
						}

						break;

					case 1:
						byte[] response0 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response0[i] = data;
						}
						ack2 = new String(response0);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("N")) {
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
						break;
					default:
						LOOP_FLAG = false;
						break;

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		return BT_MESSAGE;
	}

	private String btRfidErrorMessages(InputStream inputStream) {
		LOOP_FLAG = true;
		try {
			Log.d(TAG, "THE LOOP CHECKING : " + LOOP_FLAG);
			while (LOOP_FLAG) {
				int availableBytes = inputStream.read(packetBytes);

				switch (availableBytes) {
					case 32:
						byte[] response100 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							response100[i] = packetBytes[i];
						}
						BT_MESSAGE = "RFID DATA : "+hexToString(toHexString(response100));
						LOOP_FLAG = false;

						break;
					case 16:
						byte[] response160 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							response160[i] = packetBytes[i];
						}
						BT_MESSAGE = "RFID DATA : "+hexToString(toHexString(response160));
						LOOP_FLAG = false;
						break;

					case 2:
						byte[] response2 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response2[i] = data;
						}
						String ack2 = new String(response2);
						Log.d(TAG, "THE RFID ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE RFID ACK : " + ack2);
						if (ack2.equals("34")) {
							BT_MESSAGE = "TAMA OPEN ERROR";
							LOOP_FLAG = false;
						} else if (ack2.equals("35")) {
							BT_MESSAGE = "TAMA AUTH FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("36")) {
							BT_MESSAGE = "TAMA WRITE FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("37")) {
							BT_MESSAGE = "TAMA READ FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("38")) {
							BT_MESSAGE = "TAMA TARGET NOT FOUND";
							LOOP_FLAG = false;
						} else if (ack2.equals("40")) {
							BT_MESSAGE = "TAMA WRITE SUCCESS";
							LOOP_FLAG = false;
						}
						break;

					case 1:
						byte[] response0 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response0[i] = data;
						}
						ack2 = new String(response0);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("N")) {
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
						break;

					default:
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						LOOP_FLAG = false;
						break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		return BT_MESSAGE;
	}

	private String btDeviceErrorMessages(InputStream inputStream) {
		LOOP_FLAG = true;
		try {
			Log.d(TAG, "THE LOOP CHECKING IN DEVICE : " + LOOP_FLAG);
			while (LOOP_FLAG) {
				int availableBytes = inputStream.read(packetBytes);

				switch (availableBytes) {
					case 325:
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						byte[] response325 = new byte[availableBytes];
						for(int i=0; i<availableBytes; i++) {
							response325[i] = packetBytes[i];
						}
						byte[] ubootBytes = Arrays.copyOfRange(response325, 0, 60);
						String uBootData = new String(ubootBytes).replace('\u0000', ' ').trim().replaceAll("  ", "").trim();
						Log.d(TAG, "U-Boot Version : " + uBootData);
						byte[] kernalBytes = Arrays.copyOfRange(response325, 60, 110);
						String kernalData = new String(kernalBytes).replace('\u0000', ' ').trim().replaceAll("  ", "").trim();
						Log.d(TAG, "Kernel Version : " + kernalData);
						byte[] rootFSBytes = Arrays.copyOfRange(response325, 110, 210);
						String rootFSData = new String(rootFSBytes).replace('\u0000', ' ').trim().replaceAll("  ", "").trim();
						Log.d(TAG, "Rootfs Version : " + rootFSData);
						byte[] pinPad = Arrays.copyOfRange(response325, 210, 225);
						String PinPadId = new String(pinPad).replace('\u0000', ' ').trim().replaceAll("  ", "").trim();
						Log.d(TAG, "Pinpad ID : " + PinPadId);
						byte[] application = Arrays.copyOfRange(response325, 225, 325);
						String appVersion = new String(application).replace('\u0000', ' ').trim().replaceAll("  ", "").trim();
						Log.d(TAG, "App Version : " + appVersion);
						String deviceData = "U-Boot Version:  " + uBootData + "\n\nKernel Version:  "
								+ kernalData + "\n\nRootfs Version:  " + rootFSData + "\n\n"
								+ "App Version:  " + appVersion + "\n\nDevice ID:  " + PinPadId;
						LOOP_FLAG = false;
						return deviceData;

					case 2:
						byte[] response2 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response2[i] = data;
						}
						String ack2 = new String(response2);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("99")) {
							BT_MESSAGE = "OPERATION SUCCESS";
							LOOP_FLAG = false;
						} else if (ack2.equals("31")) {
							BT_MESSAGE = "APP LOAD FAIL";
							LOOP_FLAG = false;
						} else if (ack2.equals("32")) {
							BT_MESSAGE = "USB NOT FOUND";
							LOOP_FLAG = false;
						} else if (ack2.equals("RS")) {
							BT_MESSAGE = "REBOOT SUCCESS";
							LOOP_FLAG = false;
						} else if (ack2.equals("IO")) {
							BT_MESSAGE = "REBOOT FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("PS")) {
							BT_MESSAGE = "POWER-OFF-SUCCESS";
							LOOP_FLAG = false;
						} else if (ack2.equals("IO")) {
							BT_MESSAGE = "POWER-OFF-FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("BE")) {
							BT_MESSAGE = "BASH-ENABLED";
							LOOP_FLAG = false;
						}

						break;

					case 1:
						byte[] response0 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response0[i] = data;
						}
						ack2 = new String(response0);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("N")) {
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
						break;
					default:
						LOOP_FLAG = false;
						break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		return BT_MESSAGE;
	}

	private String btSetLengthErrorMessages(InputStream inputStream) {
		LOOP_FLAG = true;
		Log.d(TAG, "THE LOOP CHECKING IN LENGTH SET : " + LOOP_FLAG);
		while (LOOP_FLAG) {
			try {
				int availableBytes = inputStream.read(packetBytes);

				switch (availableBytes) {
					case 2:
						byte[] response2 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES in length checking: " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response2[i] = data;
						}
						String ack2 = new String(response2);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("LS")) {
							BT_MESSAGE = "LENGTH SUCCESS";
							LOOP_FLAG = false;
						} else if (ack2.equals("LF")) {
							BT_MESSAGE = "LENGTH FAILED";
							LOOP_FLAG = false;
						} else if (ack2.equals("IF")) {
							BT_MESSAGE = "INVALID FONT";
							LOOP_FLAG = false;
						}

						break;

					case 1:
						byte[] response0 = new byte[availableBytes];
						Log.d(TAG, "THE AVAILABLE BYTES in length checking: " + availableBytes);
						for (int i = 0; i < availableBytes; i++) {
							byte data = packetBytes[i];
							Log.d(TAG, "THE BYTE VALUE : " + data);
							response0[i] = data;
						}
						ack2 = new String(response0);
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						ack2 = ack2.replaceAll("\u0000", "").replaceAll("\n","").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						Log.d(TAG, "THE 97BT ACK : " + ack2);
						if (ack2.equals("N")) {
							BT_MESSAGE = "RESEND THE DATA";
							LOOP_FLAG = false;
						}
						break;

					default:
						LOOP_FLAG = false;
						break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "BROKEN PIPE ERROR";
			} catch (NullPointerException e) {
			}
		}
		return BT_MESSAGE;
	}

	private String setLength(OutputStream outputStream, InputStream inputStream, int someData) {
		System.out.println("someData length : " + someData);
		List<Byte> someDataTemotorary = new ArrayList<Byte>();
		byte[] tempArray = intTo4ByteArray(someData);
		someDataTemotorary.add((byte) START_BIT);
		someDataTemotorary.add(tempArray[1]);
		someDataTemotorary.add(tempArray[2]);
		someDataTemotorary.add(tempArray[3]);
		byte checkSum = checkSum(tempArray);
		someDataTemotorary.add(checkSum);
		someDataTemotorary.add((byte) STOP_BIT);
		byte[] someBytes = new byte[someDataTemotorary.size()];
		for (int i = 0; i < someDataTemotorary.size(); i++) {
			someBytes[i] = someDataTemotorary.get(i);
		}
		System.out.println("First 6 bytes : " + Arrays.toString(someBytes));
		try {
			outputStream.write(someBytes);
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return "BROKEN PIPE ERROR";
		} catch (NullPointerException e) {
		}
		String status = btSetLengthErrorMessages(inputStream);
		Log.d(TAG, "STATUS : " + status);
		return status;
	}

	private String readAckByte(InputStream inputStream) {
		LOOP_FLAG = true;
		try {
			Log.d(TAG, "THE LOOP CHECKING IN READ ACK BYTE : " + LOOP_FLAG);
			while (LOOP_FLAG) {
				int availableBytes = inputStream.read(packetBytes);
				Log.d(TAG, "THE AVAILABLE BYTES : " + availableBytes);
				switch (availableBytes) {
					case 1:
						byte[] checkSum1 = new byte[availableBytes];
						for (int i = 0; i < availableBytes; i++) {
							checkSum1[i] = packetBytes[i];
						}
						operationAck = new String(checkSum1).replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						operationAck = operationAck.replace('\u0000',' ').trim();
						operationAck = operationAck.replaceAll(" ", "").trim();
						Log.d(TAG, "CHECKSUM CHECKING : " + operationAck);
						LOOP_FLAG = false;
						break;
					case 2:
						byte[] checkSum2 = new byte[availableBytes];
						for (int i = 0; i < availableBytes; i++) {
							checkSum2[i] = packetBytes[i];
						}
						operationAck = new String(checkSum2).replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						operationAck = operationAck.replace('\u0000',' ').trim();
						operationAck = operationAck.replaceAll(" ", "").trim();
						Log.d(TAG, "CHECKSUM CHECKING : " + operationAck);
						LOOP_FLAG = false;
						break;
					case 3:
						byte[] checkSum3 = new byte[availableBytes];
						for (int i = 0; i < availableBytes; i++) {
							checkSum3[i] = packetBytes[i];
						}
						operationAck = new String(checkSum3).replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
						operationAck = operationAck.replace('\u0000',' ').trim();
						operationAck = operationAck.replaceAll(" ", "").trim();
						Log.d(TAG, "CHECKSUM CHECKING : " + operationAck);
						LOOP_FLAG = false;
						break;
					case -1:
						return "BROKEN PIPE ERROR";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "BROKEN PIPE ERROR";
		}
		return operationAck;
	}

	public static int readInputStreamWithTimeout(final InputStream is, final byte[] b, final int timeoutMillis)

			throws IOException {

		int bufferOffset = 0;

		long maxTimeMillis = System.currentTimeMillis() + timeoutMillis;

		boolean flag1=false,flag2=false;
		while ((flag1=System.currentTimeMillis() < maxTimeMillis) && (flag2=bufferOffset < b.length)) {

			System.out.println("FLAG VALUE 1: "+flag1);
			System.out.println("FLAG VALUE 2: "+flag2);
			System.out.println("Last looop");
			int readLength =  java.lang.Math.min(is.available(),b.length-bufferOffset);
			System.out.println("readlength : "+readLength);

			int readResult = is.read(b, bufferOffset, readLength);
			System.out.println("readresult : "+readResult);
			if (readResult == -1) break;

			bufferOffset += readResult;
			System.out.println("bufferoffcet : "+bufferOffset);

		}
		System.out.println("bufferoffcet : "+bufferOffset);

		return bufferOffset;

	}
	public void writeToFile(String data) {
		File fieldDir = new File(Environment.getExternalStorageDirectory() + File.separator + "fp_Data");
		fieldDir.mkdirs();

		File outputFile = new File(fieldDir, "data.txt");
		try {
			outputFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(outputFile);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.append(data);
			osw.close();
			fos.flush();
			fos.close();
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}
	public static String byteArrayToHex(byte[] a) {
		StringBuilder sb = new StringBuilder(a.length * 2);
		for (byte b : a){
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
	private static final byte[] intTo2ByteArray( int someData ) {
		byte[] tempArray = new byte[2];
		tempArray[0] = (byte) ((someData >> 8) & 0xFF);
		tempArray[1] = (byte) (someData & 0xFF);
		return tempArray;
	}

	private static final byte[] intTo4ByteArray(int someData) {
		byte[] b = new byte[4];
		b[0] = (byte) (someData >>> 24);
		b[1] = (byte) (someData >>> 16);
		b[2] = (byte) (someData >>> 8);
		b[3] = (byte) someData;
		return b;
	}
}
