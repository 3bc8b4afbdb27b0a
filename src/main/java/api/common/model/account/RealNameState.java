package api.common.model.account;

/**
 * 实名认证状态：是否已启用（启用后可修改密码）。
 */
public class RealNameState {

    /**
     * Fixed at construction; there is no setter, so a changed state needs a new object.
     */
    private final boolean enabled;

    public RealNameState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
