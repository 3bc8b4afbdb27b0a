package platform.sdk.core.account;

/**
 * The login page's name for the one AccountService (platform.sdk.core.service), whose static
 * members it inherits.
 */
public class AccountService extends platform.sdk.core.service.AccountService {
}
