// Stand-in for the host platform, which can't be had: it loads one rule factory and runs its rule
// over a CSV file, as the host does over a column set, and prints each row's outputs.
package host;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRuleFactory;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;

import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * Arguments: a rule factory's class name, a CSV file with a header row, then name=value options;
 * an option of type java.util.Map takes one name=key:value argument per entry.
 */
public class RuleRunner {

	public static void main(String[] args) throws Exception {
		ProfilingRuleFactory factory = (ProfilingRuleFactory) Class.forName(args[0]).getDeclaredConstructor()
				.newInstance();
		ProfilingRule rule = factory.newInstance();
		RuleAvailability availability = rule.configuredToRun();
		if (!availability.isConfigured()) {
			System.out.println(rule.getDisplayName() + " is not configured to run: " + availability.getMessage());
			System.exit(1);
		}
		Map<String, Object> options = new LinkedHashMap<>();
		for (int i = 2; i < args.length; i++) {
			String name = args[i].substring(0, args[i].indexOf('='));
			String value = args[i].substring(args[i].indexOf('=') + 1);
			if (isMapOption(rule, name)) {
				@SuppressWarnings("unchecked")
				Map<String, String> entries = (Map<String, String>) options.computeIfAbsent(name,
						n -> new LinkedHashMap<String, String>());
				entries.put(value.substring(0, value.indexOf(':')), value.substring(value.indexOf(':') + 1));
			} else {
				options.put(name, value);
			}
		}
		try (Reader in = new FileReader(args[1], StandardCharsets.UTF_8);
				CSVParser parser = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).build().parse(in)) {
			Map<String, String> schema = new LinkedHashMap<>();
			parser.getHeaderNames().forEach(column -> schema.put(column, "string"));
			rule.init(new RuleContext(schema, options));
			System.out.println(rule.getDisplayName());
			int row = 0;
			for (CSVRecord record : parser) {
				row++;
				DataMap dataMap = new DataMap();
				dataMap.putAll(record.toMap());
				RuleOutput output = rule.processValue(dataMap);
				for (Map.Entry<String, Map<String, Object>> column : output.getOutputs().entrySet()) {
					System.out.println("row " + row + ", " + column.getKey() + ": " + column.getValue().entrySet()
							.stream().map(e -> e.getKey() + "=" + show(e.getValue())).collect(Collectors.joining(", ")));
				}
			}
		}
	}

	private static boolean isMapOption(ProfilingRule rule, String name) {
		for (RuleOption option : rule.getOptions()) {
			if (option.getName().equals(name) && "java.util.Map".equals(option.getType())) {
				return true;
			}
		}
		return false;
	}

	private static String show(Object value) {
		return value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
	}
}
