// A caller's part: set a SignalHandler, make a proxy, and print the answers of a few calls.
// Run it with: mvn -q compile exec:exec
import dorvevio.Dorvevio;
import dorvevio.GetPasswordStrengthRequest;

public class Example {
    public static void main(String[] args) {
        Dorvevio.setMobileSignalHandler(event -> System.out.println("signal: " + event));

        GetPasswordStrengthRequest request = new GetPasswordStrengthRequest();
        request.setPassword("correct horse battery staple");
        System.out.println("proxy: " + request);

        System.out.println("getPasswordStrengthScore: " + Dorvevio.getPasswordStrengthScore("{\"Password\":\"correct horse battery staple\"}"));
        System.out.println("sha3: " + Dorvevio.sha3("abc"));
        System.out.println("getRandomMnemonic: " + Dorvevio.getRandomMnemonic());
        System.out.println("fleets: " + Dorvevio.fleets());
        System.out.println("startSearchForLocalPairingPeers: " + Dorvevio.startSearchForLocalPairingPeers());
    }
}
