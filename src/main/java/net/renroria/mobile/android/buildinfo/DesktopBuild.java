/*
 * Supplies fixed build details for running outside Android. Nearly every getter returns a
 * constant. The version code is read from a pom.xml in the working directory when the object is
 * constructed, and setters can override both it and the package name.
 */
package net.renroria.mobile.android.buildinfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DesktopBuild implements ApplicationBuildInterface {
    /**
     * Default package name, used until setPackageName replaces it.
     */
    private String packageName = "net.renroria.mobile.android";
    /**
     * Stays 0 if pom.xml is missing, unreadable or has no matching line with digits.
     */
    private int appVersionCode = 0;

	public DesktopBuild(){
		try{
			String currentLine;
			// The relative path is resolved against the process's working directory;
			// try-with-resources closes the reader on every path.
			try (BufferedReader in = new BufferedReader(new FileReader("pom.xml"))) {
			while ((currentLine = in.readLine()) != null){
				currentLine = currentLine.trim();
				// Trimming makes indentation irrelevant; either tag is accepted, and the first
				// matching line that contains digits wins because of the break.
				if( currentLine.startsWith( "<app.version.code>" ) || currentLine.startsWith( "<app.version.code.next>" )){
					// Finds the first run of digits, with an optional leading minus, e.g.
					// "<app.version.code>42</app.version.code>" yields 42. A matching line without
					// digits does not stop the scan.
					Pattern p = Pattern.compile("-?\\d+");
					Matcher m = p.matcher(currentLine);
					if (m.find()){
						// Digits beyond int range make valueOf throw; the outer catch then leaves
						// appVersionCode at 0.
						appVersionCode = Integer.valueOf(m.group());
						break;
					}
				}
			}
			}
		}catch(Exception e){
			// A read failure is only printed; the object is still built and uses its defaults.
			System.err.println("Failed to read version info from pom.xml");
		}
	}

    public void setAppVersionCode(int code){
        appVersionCode = code;
    }
    
    public void setPackageName(String name){
        packageName = name;
    }

    @Override
    public String getManifacturer() {
        return "DELL";
    }

    @Override
    public String getModel() {
        return "300-500";
    }

    @Override
    public String getOperatingSystem() {
        return "WINDOWS 7";
    }

    @Override
    public String getAppVersion() {
        return "3.1";
    }

    @Override
	public int getAppVersionCode() {
		return appVersionCode;
	}

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isAmazon() {
        return false;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
    
    /**
     * Calls the listener synchronously on the caller's thread with a fixed ID.
     */
    @Override
    public void getGoogleAdvertisingId(final GoogleAdvertisingIdListener listener) {
        if (listener != null) {
            listener.onAdvertisingIdReceived("test-google-ad-id");
        }
    }

	@Override
	public int getSdkInt() {
		return -999;
	}

	@Override
	public String getSdk() {
		return "Desktop SDK";
	}

	@Override
	public String getCodename() {
		return "Desktop Codename";
	}

	@Override
	public String getBrand() {
		return "Desktop Brand";
	}

	@Override
	public String getDevice() {
		return "Desktop Device";
	}

	@Override
	public String getDisplay() {
		// Unlike the other string getters, this one returns null, so callers must handle that.
		return null;
	}

	@Override
	public String getProduct() {
		return "Desktop Product";
	}

	@Override
	public String getId() {
		return "Desktop ID";
	}

	@Override
	public String getBoard() {
		return "Desktop Board";
	}

	@Override
	public String getHardware() {
		return "Desktop Hardware";
	}

	@Override
	public String getCpuAbi1() {
		return "Desktop CPU ABI 1";
	}

	@Override
	public String getCpuAbi2() {
		return "Desktop CPU ABI 2";
	}

	@Override
	public String getBootloader() {
		return "Desktop Bootloader";
	}

	@Override
	public String getUser() {
		return "Desktop User";
	}

	@Override
	public String getHost() {
		return "Desktop Host";
	}

	@Override
	public String getTags() {
		return "Desktop Tags";
	}

	@Override
	public String getType() {
		return "Desktop Type";
	}

	@Override
	public boolean isFreshInstall() {
		return false;
	}

}
